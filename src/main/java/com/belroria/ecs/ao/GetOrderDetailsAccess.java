/*
 * Calls "ecs.merchant.getOrderDetails" with the caller's request, reading the reply as
 * GetOrderDetailsResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetOrderDetailsResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetOrderDetailsAccess extends WebApiAccess<CompositeResponse> {
    public GetOrderDetailsAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // The four-argument constructor is used, so no HttpAction is set in this class.
        super(abstractRopRequest, context, GetOrderDetailsResponse.class, "ecs.merchant.getOrderDetails");
    }
}
