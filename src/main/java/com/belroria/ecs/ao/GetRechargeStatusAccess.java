/*
 * Polls "ecs.merchant.getRechargeStatus": access() repeats the inherited call up to 60 times,
 * returning once the result is "OK" or "FAIL".
 */
package com.belroria.ecs.ao;

import android.content.Context;
import android.os.SystemClock;

import com.belroria.ecs.uo.vo.reponse.GetRechargeStatusResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetRechargeStatusAccess extends WebApiAccess<CompositeResponse> {
    public GetRechargeStatusAccess(AbstractRopRequest abstractRopRequest, Context context) {
        super(abstractRopRequest, context, GetRechargeStatusResponse.class, "ecs.merchant.getRechargeStatus");
    }

    @Override
    public CompositeResponse access() {
        CompositeResponse response = null;
        // A pending result is followed by a 1000 ms sleep, so polling lasts roughly 60 seconds at
        // most.
        for (int i = 0; i < 60; i++) {
            try {
                response = super.access();
                // continue skips the sleep, so null or unsuccessful responses retry at once and
                // use up attempts quickly.
                if (response == null || !response.isSuccessful())
                    continue;

                GetRechargeStatusResponse getRechargeStatusResponse = (GetRechargeStatusResponse) response.getSuccessResponse();
                if ("OK".equals(getRechargeStatusResponse.getResult()) || "FAIL".equals(getRechargeStatusResponse.getResult()))
                    return response;
            } catch (Exception e) {
                // Exceptions, including a failed cast, are printed and then followed by the normal
                // pause.
                e.printStackTrace();
            }
            SystemClock.sleep(1000);
        }
        // After 60 attempts the last response is returned, which may be null, unsuccessful or
        // still pending.
        return response;
    }
}
