/*
 * Holds a server error's code, message, solution and optional sub-errors behind the MainError
 * getters. addSubError creates the list on first use and returns this, so calls can be chained.
 */
package com.belroria.ecs.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端错误响应
 */
public class ErrorResponse implements MainError {

    private String code;

    private String message;

    private String solution;

    /**
     * Gson reads this list from either the subErrors or the subError key.
     */
    @SerializedName(value = "subErrors", alternate = {"subError"})
    private List<SubError> subErrors;

    @Override
    public MainError addSubError(SubError subError) {
        // The list stays null until a sub-error is added or read, so getSubErrors can return null.
        if (subErrors == null) {
            subErrors = new ArrayList<SubError>();
        }
        subErrors.add(subError);
        return this;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getSolution() {
        return solution;
    }

    @Override
    public List<SubError> getSubErrors() {
        return subErrors;
    }
}
