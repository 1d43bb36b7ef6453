/*
 * Carries a call's ErrorResponse, its success payload of type T and a success flag.
 */
package com.belroria.ecs.webservice.client;

import com.belroria.ecs.webservice.response.ErrorResponse;

public interface CompositeResponse<T> {
    public ErrorResponse getErrorResponse();

    public T getSuccessResponse();

    public boolean isSuccessful();
}
