/*
 * Carries a recharge's member number, amount and pay type as text parameters next to the
 * merchant's authKey. DefaultWebClient drops any null field rather than sending it empty.
 */
package com.belroria.ecs.uo.vo.request;

/**
 * memberNo/money 由充值表单 Bundle 按 setter 复制, 须为 String; payType 3 支付宝 4 微信
 */
public class CreatePrechargeRecordRequest extends MerchantRequest {

    private String memberNo;
    private String money;
    private String payType;

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
