/*
 * Calls "ecs.merchant.getCouponMemberAllot" with the caller's request, using
 * GetCouponMemberAllotResponse as the reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetCouponMemberAllotResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetCouponMemberAllotAccess extends WebApiAccess<CompositeResponse> {
    public GetCouponMemberAllotAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // Uses the four-argument constructor, leaving the HTTP action to the WebApiAccess overload
        // that takes no HttpAction.
        super(abstractRopRequest, context, GetCouponMemberAllotResponse.class, "ecs.merchant.getCouponMemberAllot");
    }
}
