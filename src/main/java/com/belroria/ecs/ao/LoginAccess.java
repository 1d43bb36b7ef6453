package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.uo.vo.reponse.LoginResponse;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.MessageFormat;
import com.belroria.ecs.webservice.client.CompositeResponse;
import com.belroria.ecs.webservice.client.DefaultWebClient;

public class LoginAccess extends WebApiAccess<CompositeResponse> {
    public LoginAccess(AbstractRopRequest abstractRopRequest, Context context) {
        super(abstractRopRequest, context, LoginResponse.class, "ecs.merchant.login");
        client = new DefaultWebClient("http://www.merchant-api.example/ECS/services/core", "YOUR_APP_KEY", "YOUR_APP_SECRET", MessageFormat.json);
    }
}
