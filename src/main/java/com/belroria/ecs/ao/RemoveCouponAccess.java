/*
 * Posts the caller's request to "ecs.merchant.removeCoupon" and reads the reply as
 * RemoveCouponResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.RemoveCouponResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class RemoveCouponAccess extends WebApiAccess<CompositeResponse> {
    public RemoveCouponAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // Method name, action and reply type are fixed; only the request and Context come from the
        // caller.
        super(abstractRopRequest, context, RemoveCouponResponse.class, "ecs.merchant.removeCoupon", HttpAction.POST);
    }
}
