/*
 * Binds the "ecs.merchant.allotCoupon" method to a POST whose reply is read as
 * AllotCouponResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.AllotCouponResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class AllotCouponAccess extends WebApiAccess<CompositeResponse> {
    public AllotCouponAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // Only the request object and Context vary between instances; method name, action and
        // reply type are fixed here.
        super(abstractRopRequest, context, AllotCouponResponse.class, "ecs.merchant.allotCoupon", HttpAction.POST);
    }
}
