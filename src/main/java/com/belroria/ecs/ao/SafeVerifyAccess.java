/*
 * Posts the caller's request to "ecs.merchant.safeVerify" and reads the reply as
 * SafeVerifyResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.SafeVerifyResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class SafeVerifyAccess extends WebApiAccess<CompositeResponse> {
    public SafeVerifyAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // POST is set explicitly; access() behaviour is inherited unchanged, since nothing is
        // overridden here.
        super(abstractRopRequest, context, SafeVerifyResponse.class, "ecs.merchant.safeVerify", HttpAction.POST);
    }
}
