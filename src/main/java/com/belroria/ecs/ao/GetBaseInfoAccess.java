/*
 * Sets up the "ecs.merchant.getBaseInfo" call with the caller's request and GetBaseInfoResponse as
 * the reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetBaseInfoResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetBaseInfoAccess extends WebApiAccess<CompositeResponse> {
    public GetBaseInfoAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // No HttpAction is passed, so the action is whatever the four-argument WebApiAccess
        // constructor uses.
        super(abstractRopRequest, context, GetBaseInfoResponse.class, "ecs.merchant.getBaseInfo");
    }
}
