/*
 * Calls "ecs.merchant.getMemberCouponUseStatus" with the caller's request, using
 * GetMemberCouponUseStatusResponse as the reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetMemberCouponUseStatusResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetMemberCouponUseStatusAccess extends WebApiAccess<CompositeResponse> {
    public GetMemberCouponUseStatusAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // No HttpAction is passed, so the four-argument WebApiAccess constructor decides the
        // action.
        super(abstractRopRequest, context, GetMemberCouponUseStatusResponse.class, "ecs.merchant.getMemberCouponUseStatus");
    }
}
