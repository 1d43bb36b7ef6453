/*
 * Implements IMoneyFlowRequest on top of the merchant fields. It sends its time and type strings
 * under those names, and a null one is omitted.
 */
package com.belroria.ecs.uo.vo.request;

/**
 * time: yyyyMMdd, type: 层级 1/2/3
 */
public class GetFinancialBonusFlowRequest extends MerchantRequest implements IMoneyFlowRequest {

    private String time;
    private String type;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
