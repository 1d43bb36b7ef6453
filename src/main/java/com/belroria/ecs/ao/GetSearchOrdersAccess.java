/*
 * Calls "ecs.merchant.searchOrderByKey" with the caller's request, reading the reply as
 * GetSearchOrdersResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetSearchOrdersResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetSearchOrdersAccess extends WebApiAccess<CompositeResponse> {
    public GetSearchOrdersAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // Unlike the member search, this passes no HttpAction, so the four-argument overload
        // decides the action.
        super(abstractRopRequest, context, GetSearchOrdersResponse.class, "ecs.merchant.searchOrderByKey");
    }
}
