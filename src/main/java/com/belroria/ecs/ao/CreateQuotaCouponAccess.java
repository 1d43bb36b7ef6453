/*
 * Binds "ecs.merchant.createQuotaCoupon" to a POST of the caller's request, expecting
 * CreateQuotaCouponResponse back.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.CreateQuotaCouponResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class CreateQuotaCouponAccess extends WebApiAccess<CompositeResponse> {
    public CreateQuotaCouponAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // The reply class and method name are handed to WebApiAccess together, so keep them in
        // step if either changes.
        super(abstractRopRequest, context, CreateQuotaCouponResponse.class, "ecs.merchant.createQuotaCoupon", HttpAction.POST);
    }
}
