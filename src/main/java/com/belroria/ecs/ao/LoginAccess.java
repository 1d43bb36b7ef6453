/*
 * Sets up the "ecs.merchant.login" call with the caller's request and LoginResponse as the reply
 * type; no HttpAction is given, so the four-argument overload decides it.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.LoginResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class LoginAccess extends WebApiAccess<CompositeResponse> {
    public LoginAccess(AbstractRopRequest abstractRopRequest, Context context) {
        super(abstractRopRequest, context, LoginResponse.class, "ecs.merchant.login");
    }
}
