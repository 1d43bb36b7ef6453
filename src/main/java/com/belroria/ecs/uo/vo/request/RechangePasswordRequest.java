/*
 * Sends code and newPassword under those names. Since it extends AbstractRopRequest rather than
 * MerchantRequest, it carries no authKey or paging fields.
 */
package com.belroria.ecs.uo.vo.request;

import com.belroria.ecs.webservice.AbstractRopRequest;

/**
 * code: verificationSmsCode 返回的校验码
 */
public class RechangePasswordRequest extends AbstractRopRequest {

    private String code;
    private String newPassword;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
