/*
 * Configures a POST to "ecs.merchant.getVerificationCode", with GetVerificationCodeResponse as the
 * reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetVerificationCodeResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetVerificationCodeAccess extends WebApiAccess<CompositeResponse> {
    public GetVerificationCodeAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // Although the method name begins with get, POST is passed explicitly through the
        // five-argument superclass constructor.
        super(abstractRopRequest, context, GetVerificationCodeResponse.class, "ecs.merchant.getVerificationCode", HttpAction.POST);
    }
}
