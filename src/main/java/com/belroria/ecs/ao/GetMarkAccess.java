/*
 * Posts the caller's request to "ecs.merchant.updateMemberMemo" and reads the reply as
 * GetMarkResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetMarkResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetMarkAccess extends WebApiAccess<CompositeResponse> {
    public GetMarkAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // The method string is updateMemberMemo, sent as POST; search for that string, not the
        // class name, when tracing this call.
        super(abstractRopRequest, context, GetMarkResponse.class, "ecs.merchant.updateMemberMemo", HttpAction.POST);
    }
}
