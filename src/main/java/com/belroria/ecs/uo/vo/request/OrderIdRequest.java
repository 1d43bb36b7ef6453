/*
 * Adds an orderId parameter to a merchant request. A null id is not sent.
 */
package com.belroria.ecs.uo.vo.request;

public class OrderIdRequest extends MerchantRequest {

    private Integer orderId;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }
}
