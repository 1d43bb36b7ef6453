/*
 * Calls "ecs.merchant.getEvaluates" with the caller's request, reading the reply as
 * GetCommentResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetCommentResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetCommentAccess extends WebApiAccess<CompositeResponse> {
    public GetCommentAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // The method string is getEvaluates, not a name matching the class; no HttpAction is
        // given, so the four-argument overload decides it.
        super(abstractRopRequest, context, GetCommentResponse.class, "ecs.merchant.getEvaluates");
    }
}
