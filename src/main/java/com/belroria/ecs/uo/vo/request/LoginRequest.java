/*
 * Sends username and pwd under those names. It extends AbstractRopRequest, not MerchantRequest, so
 * no authKey or paging fields go with it.
 */
package com.belroria.ecs.uo.vo.request;

import com.belroria.ecs.webservice.AbstractRopRequest;

public class LoginRequest extends AbstractRopRequest {

    private String username;
    private String pwd;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
