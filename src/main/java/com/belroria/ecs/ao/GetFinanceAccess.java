/*
 * Calls "ecs.merchant.getFinance" with the caller's request and GetFinanceResponse as the reply
 * type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetFinanceResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetFinanceAccess extends WebApiAccess<CompositeResponse> {
    public GetFinanceAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // The four-argument constructor is used, so the HTTP action is not set in this class.
        super(abstractRopRequest, context, GetFinanceResponse.class, "ecs.merchant.getFinance");
    }
}
