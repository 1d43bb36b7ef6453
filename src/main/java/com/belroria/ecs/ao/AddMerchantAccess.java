/*
 * Sets up a WebApiAccess call to "ecs.merchant.shopAddMember", sent as POST, with the generic
 * BaseResponse as its reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class AddMerchantAccess extends WebApiAccess<CompositeResponse> {
    public AddMerchantAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // Unlike most access classes, there is no method-specific response type here, only
        // BaseResponse.
        super(abstractRopRequest, context, BaseResponse.class, "ecs.merchant.shopAddMember", HttpAction.POST);
    }
}
