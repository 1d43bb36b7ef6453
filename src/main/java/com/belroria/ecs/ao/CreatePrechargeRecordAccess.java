/*
 * Sets up the "ecs.merchant.createPrechargeRecord" call, posting the caller's request and decoding
 * the reply as CreatePrechargeRecordResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.CreatePrechargeRecordResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class CreatePrechargeRecordAccess extends WebApiAccess<CompositeResponse> {
    public CreatePrechargeRecordAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // POST is passed explicitly through the five-argument constructor; the request and Context
        // come straight from the caller.
        super(abstractRopRequest, context, CreatePrechargeRecordResponse.class, "ecs.merchant.createPrechargeRecord", HttpAction.POST);
    }
}
