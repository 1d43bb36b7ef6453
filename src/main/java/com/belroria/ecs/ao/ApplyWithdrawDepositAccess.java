/*
 * Wraps the "ecs.merchant.applyWithdrawDeposit" call: the caller's request goes out as POST and
 * the reply type is ApplyWithdrawDepositResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.ApplyWithdrawDepositResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class ApplyWithdrawDepositAccess extends WebApiAccess<CompositeResponse> {
    public ApplyWithdrawDepositAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // The five-argument superclass constructor is used so the action is set explicitly to POST
        // rather than left to the other overload.
        super(abstractRopRequest, context, ApplyWithdrawDepositResponse.class, "ecs.merchant.applyWithdrawDeposit", HttpAction.POST);
    }
}
