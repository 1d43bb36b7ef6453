/*
 * Sends oldPassword and newPassword along with the inherited merchant fields. DefaultWebClient
 * uses field names as parameter names and drops fields left null.
 */
package com.belroria.ecs.uo.vo.request;

public class ChangePasswordRequest extends MerchantRequest {

    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
