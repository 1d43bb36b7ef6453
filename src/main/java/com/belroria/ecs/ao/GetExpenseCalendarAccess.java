/*
 * Calls "ecs.merchant.getExpenseCalendar" with the caller's request, reading the reply as
 * GetExpenseCalendarResponse.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.GetExpenseCalendarResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.client.CompositeResponse;

public class GetExpenseCalendarAccess extends WebApiAccess<CompositeResponse> {
    public GetExpenseCalendarAccess(AbstractRopRequest abstractRopRequest, Context context) {
        // No HttpAction is supplied here, so the action comes from the four-argument WebApiAccess
        // constructor.
        super(abstractRopRequest, context, GetExpenseCalendarResponse.class, "ecs.merchant.getExpenseCalendar");
    }
}
