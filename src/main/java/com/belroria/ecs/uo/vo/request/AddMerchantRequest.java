/*
 * Extends MerchantRequest with three free-form string fields: memberNo, userRemark and userPlates.
 * Each is a plain property with no validation, trimming or conversion. A null value is stored and
 * returned exactly as given, so callers must check for missing values themselves.
 */
package com.belroria.ecs.uo.vo.request;

public class AddMerchantRequest extends MerchantRequest {

    private String memberNo;
    private String userRemark;

    private String userPlates;

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getUserPlates() {
        return userPlates;
    }

    public void setUserPlates(String userPlates) {
        this.userPlates = userPlates;
    }
}
