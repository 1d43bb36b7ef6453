/*
 * Sends mid and memo alongside the inherited merchant fields. Either one left null is not sent.
 */
package com.belroria.ecs.uo.vo.request;

public class UpdateMemberMemoRequest extends MerchantRequest {

    private Integer mid;
    private String memo;

    public Integer getMid() {
        return mid;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
