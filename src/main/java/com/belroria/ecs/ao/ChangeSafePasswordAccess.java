/*
 * Configures a POST to "ecs.merchant.changeSavePassword", with ChangeSafePasswordResponse as the
 * reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.ChangeSafePasswordResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class ChangeSafePasswordAccess extends WebApiAccess<CompositeResponse> {
    public ChangeSafePasswordAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // The method string passed here, not the class name, is what WebApiAccess receives, so a
        // server-side rename means changing this literal.
        super(abstractRopRequest, context, ChangeSafePasswordResponse.class, "ecs.merchant.changeSavePassword", HttpAction.POST);
    }
}
