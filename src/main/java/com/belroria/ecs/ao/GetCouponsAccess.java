/*
 * Calls "ecs.merchant.getCoupons" with the caller's request and CouponsResponse as the reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.CouponsResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetCouponsAccess extends WebApiAccess<CompositeResponse> {
    public GetCouponsAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // The reply class has no Get prefix; no action argument is passed, so the four-argument
        // overload applies.
        super(abstractRopRequest, context, CouponsResponse.class, "ecs.merchant.getCoupons");
    }
}
