/*
 * Adds one recharge number string to MerchantRequest, identifying the recharge whose status is
 * queried.
 */
package com.belroria.ecs.uo.vo.request;

public class GetRechargeStatusRequest extends MerchantRequest {

    private String rechargeNo;

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }
}
