/*
 * Posts the caller's request to "ecs.merchant.searchMemberByKey", parsing the reply as
 * GetMembersResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetMembersResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetSearchMembersAccess extends WebApiAccess<CompositeResponse> {
    public GetSearchMembersAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // This reuses the response type of GetMembersAccess but, unlike that class, passes POST
        // explicitly.
        super(abstractRopRequest, context, GetMembersResponse.class, "ecs.merchant.searchMemberByKey", HttpAction.POST);
    }
}
