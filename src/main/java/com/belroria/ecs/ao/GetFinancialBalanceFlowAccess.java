/*
 * Calls "ecs.merchant.getFinancialBalanceFlow" with the caller's request, using
 * GetFinancialBalanceFlowResponse as the reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetFinancialBalanceFlowResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetFinancialBalanceFlowAccess extends WebApiAccess<CompositeResponse> {
    public GetFinancialBalanceFlowAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // No HttpAction argument is passed; the overload without one decides how the request is
        // sent.
        super(abstractRopRequest, context, GetFinancialBalanceFlowResponse.class, "ecs.merchant.getFinancialBalanceFlow");
    }
}
