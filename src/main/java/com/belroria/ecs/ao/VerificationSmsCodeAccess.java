/*
 * Configures a POST to "ecs.merchant.verificationSmsCode", with VerificationSmsCodeResponse as the
 * reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.VerificationSmsCodeResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class VerificationSmsCodeAccess extends WebApiAccess<CompositeResponse> {
    public VerificationSmsCodeAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // This is a separate method from getVerificationCode; each posts its own request and
        // parses into its own response class.
        super(abstractRopRequest, context, VerificationSmsCodeResponse.class, "ecs.merchant.verificationSmsCode", HttpAction.POST);
    }
}
