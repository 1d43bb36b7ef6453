/*
 * Adds a couponId parameter to a merchant request. If left null, it is not sent.
 */
package com.belroria.ecs.uo.vo.request;

public class CouponIdRequest extends MerchantRequest {

    private Integer couponId;

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }
}
