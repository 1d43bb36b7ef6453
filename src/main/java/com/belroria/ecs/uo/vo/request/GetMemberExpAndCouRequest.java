/*
 * Adds a memberId parameter to a merchant request. A null id is not sent.
 */
package com.belroria.ecs.uo.vo.request;

public class GetMemberExpAndCouRequest extends MerchantRequest {

    private Integer memberId;

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }
}
