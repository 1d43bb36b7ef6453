/*
 * Adds an order type code and a time-range code to MerchantRequest, both as boxed Integers. No
 * range check is done here, so an out-of-range value such as 5 passes through unchanged.
 */
package com.belroria.ecs.uo.vo.request;

public class GetOrdersRequest extends MerchantRequest {
    /**
     * 0：充电
     * 1：加油
     */
    private Integer orderType;
    /**
     * 时间条件 0为全部 1为今日，2为近一周，3为今月
     */
    private Integer timeCondition;


    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }


    public Integer getTimeCondition() {
        return timeCondition;
    }

    public void setTimeCondition(Integer timeCondition) {
        this.timeCondition = timeCondition;
    }
}
