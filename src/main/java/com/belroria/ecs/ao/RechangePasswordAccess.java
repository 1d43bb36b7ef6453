/*
 * Configures a POST to "ecs.merchant.rechangePassword", with RechangePasswordResponse as the reply
 * type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.RechangePasswordResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class RechangePasswordAccess extends WebApiAccess<CompositeResponse> {
    public RechangePasswordAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // This is a separate method string from changePassword, and each is bound to its own
        // response class.
        super(abstractRopRequest, context, RechangePasswordResponse.class, "ecs.merchant.rechangePassword", HttpAction.POST);
    }
}
