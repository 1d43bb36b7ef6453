/*
 * Describes an error by code, message and solution, with nested SubErrors added through a chained
 * call.
 */
package com.belroria.ecs.webservice.response;

import java.util.List;

public interface MainError {
    public MainError addSubError(SubError subError);

    public String getCode();

    public String getMessage();

    public String getSolution();

    public List<SubError> getSubErrors();
}
