/*
 * Configures the "ecs.merchant.changePassword" call as a POST whose reply is parsed into
 * ChangePasswordResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.ChangePasswordResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class ChangePasswordAccess extends WebApiAccess<CompositeResponse> {
    public ChangePasswordAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // Method name, reply class and action are constants; only the caller's request and Context
        // differ from one instance to the next.
        super(abstractRopRequest, context, ChangePasswordResponse.class, "ecs.merchant.changePassword", HttpAction.POST);
    }
}
