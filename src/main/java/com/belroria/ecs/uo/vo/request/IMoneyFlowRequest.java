/*
 * Declares string accessors for a time and a type, for implementing classes to provide.
 */
package com.belroria.ecs.uo.vo.request;

public interface IMoneyFlowRequest {
    String getTime();

    void setTime(String time);

    String getType();

    void setType(String type);
}
