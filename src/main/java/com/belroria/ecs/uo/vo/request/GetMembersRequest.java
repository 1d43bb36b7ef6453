/*
 * Adds member-query filters to MerchantRequest: a collation code, a free-text search condition, a
 * member flag and a coupon id. All are boxed types or strings, so a filter the caller does not set
 * stays null rather than taking a default such as 0. These accessors do no validation.
 */
package com.belroria.ecs.uo.vo.request;

public class GetMembersRequest extends MerchantRequest {

    private Integer collation;
    private String condition;//姓名昵称 手机号
    private Integer isMember;//会员身份识别码
    /**
     * When this is null, the request carries no coupon filter.
     */
    private Integer couponId;

    public Integer getCollation() {
        return collation;
    }

    public void setCollation(Integer collation) {
        this.collation = collation;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public Integer getIsMember() {
        return isMember;
    }

    public void setIsMember(Integer isMember) {
        this.isMember = isMember;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }
}
