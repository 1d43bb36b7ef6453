/*
 * Sends phoneNum and code as plain string parameters, without the merchant fields. Either one left
 * null is not sent.
 */
package com.belroria.ecs.uo.vo.request;

import com.belroria.ecs.webservice.AbstractRopRequest;

public class VerificationSmsCodeRequest extends AbstractRopRequest {

    private String phoneNum;
    private String code;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
