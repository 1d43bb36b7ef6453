/*
 * Calls "ecs.merchant.getFinancialSaleFlow" with the caller's request and
 * GetFinancialSaleFlowResponse as the reply type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetFinancialSaleFlowResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetFinancialSaleFlowAccess extends WebApiAccess<CompositeResponse> {
    public GetFinancialSaleFlowAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // No action is given here; the four-argument WebApiAccess constructor supplies it.
        super(abstractRopRequest, context, GetFinancialSaleFlowResponse.class, "ecs.merchant.getFinancialSaleFlow");
    }
}
