/*
 * Immutable pair of an ErrorResponse and a success value. DefaultWebClient.send builds it either
 * with an error and no value, or with no error and the parsed value.
 */
package com.belroria.ecs.webservice.client;

import com.belroria.ecs.webservice.response.ErrorResponse;

/**
 * Successful when no error response is given.
 */
public class DefaultCompositeResponse<T> implements CompositeResponse<T> {

    private final ErrorResponse errorResponse;

    private final T successResponse;

    public DefaultCompositeResponse(ErrorResponse errorResponse, T successResponse) {
        this.errorResponse = errorResponse;
        this.successResponse = successResponse;
    }

    @Override
    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    @Override
    public T getSuccessResponse() {
        return successResponse;
    }

    @Override
    public boolean isSuccessful() {
        // Success depends only on the error being absent. A response with no error and a null
        // value still counts as successful.
        return errorResponse == null;
    }
}
