/*
 * Binds "ecs.merchant.createRemissioCoupon" to a POST whose reply is read as
 * CreateRemissioCouponResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.CreateRemissioCouponResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class CreateRemissioCouponAccess extends WebApiAccess<CompositeResponse> {
    public CreateRemissioCouponAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // Only this constructor is defined, so access() behaviour is inherited from WebApiAccess
        // with nothing overridden.
        super(abstractRopRequest, context, CreateRemissioCouponResponse.class, "ecs.merchant.createRemissioCoupon", HttpAction.POST);
    }
}
