/*
 * Adds four things to MerchantRequest: the coupon to allot, optional comma-separated lists of
 * target and excluded member ids, and a safe password. The setters store the id lists as raw
 * strings, so splitting, trimming and checking the ids must happen wherever those lists are read.
 */
package com.belroria.ecs.uo.vo.request;

public class AllotCouponRequest extends MerchantRequest {
    /**
     * A boxed Integer, so this stays null when the request supplies no coupon instead of
     * defaulting to 0.
     */
    private Integer couponId;
    /**
     * 目标会员的id 用逗号隔开 (可选)
     */
    private String memberIds;
    /**
     * 要排除的id (可选)
     */
    private String noMemberIds;
    /**
     * 用户登录安全密码
     */
    private String safe;

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

    public String getNoMemberIds() {
        return noMemberIds;
    }

    public void setNoMemberIds(String noMemberIds) {
        this.noMemberIds = noMemberIds;
    }

    public String getSafe() {
        return safe;
    }

    public void setSafe(String safe) {
        this.safe = safe;
    }
}
