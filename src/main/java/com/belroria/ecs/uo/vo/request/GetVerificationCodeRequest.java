/*
 * Extends AbstractRopRequest directly, so it sends only phoneNum, without the authKey and paging
 * fields of MerchantRequest.
 */
package com.belroria.ecs.uo.vo.request;

import com.belroria.ecs.webservice.AbstractRopRequest;

public class GetVerificationCodeRequest extends AbstractRopRequest {

    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
