/*
 * Holds one sub-error's code and message, read-only through its getters.
 */
package com.belroria.ecs.webservice.response;

public class SubError {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
