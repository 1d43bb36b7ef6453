/*
 * Calls "ecs.merchant.getFocusInfo" with the caller's request, reading the reply as
 * FocusInfoResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.FocusInfoResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetFocusInfoAccess extends WebApiAccess<CompositeResponse> {
    public GetFocusInfoAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // The reply class has no Get prefix; no HttpAction is passed to the superclass.
        super(abstractRopRequest, context, FocusInfoResponse.class, "ecs.merchant.getFocusInfo");
    }
}
