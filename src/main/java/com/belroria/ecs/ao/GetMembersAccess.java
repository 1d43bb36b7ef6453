/*
 * Calls "ecs.merchant.getMembers" with the caller's request and GetMembersResponse as the reply
 * type.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetMembersResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetMembersAccess extends WebApiAccess<CompositeResponse> {
    public GetMembersAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // GetSearchMembersAccess parses into the same GetMembersResponse, so changes to that class
        // affect both calls.
        super(abstractRopRequest, context, GetMembersResponse.class, "ecs.merchant.getMembers");
    }
}
