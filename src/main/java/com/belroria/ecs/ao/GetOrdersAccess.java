/*
 * Calls "ecs.merchant.getOrders" with the caller's request and GetOrdersResponse as the reply
 * type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetOrdersResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetOrdersAccess extends WebApiAccess<CompositeResponse> {
    public GetOrdersAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // No action argument is given; the overload without HttpAction applies.
        super(abstractRopRequest, context, GetOrdersResponse.class, "ecs.merchant.getOrders");
    }
}
