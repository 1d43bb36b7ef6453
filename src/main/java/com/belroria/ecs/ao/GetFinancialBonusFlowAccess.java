/*
 * Calls "ecs.merchant.getFinancialBonusFlow" with the caller's request, reading the reply as
 * GetFinancialBonusFlowResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetFinancialBonusFlowResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetFinancialBonusFlowAccess extends WebApiAccess<CompositeResponse> {
    public GetFinancialBonusFlowAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // Like the other flow queries, this passes no HttpAction, so the four-argument overload
        // applies.
        super(abstractRopRequest, context, GetFinancialBonusFlowResponse.class, "ecs.merchant.getFinancialBonusFlow");
    }
}
