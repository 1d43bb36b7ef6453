/*
 * Wraps one remote API call: the constructor fixes the request object, response class, method
 * name, version and HTTP verb, and access() sends them through a DefaultWebClient made at the same
 * time. The service URL is read once, when the object is built. The shorter constructors fill in
 * version "1.0" and the GET verb.
 */
package com.belroria.ecs.ao;

import android.content.Context;

import com.belroria.ecs.commons.ServiceUrl;
import com.belroria.ecs.webservice.AbstractRopRequest;
import com.belroria.ecs.webservice.MessageFormat;
import com.belroria.ecs.webservice.annotation.HttpAction;
import com.belroria.ecs.webservice.client.CompositeResponse;
import com.belroria.ecs.webservice.client.DefaultWebClient;

public abstract class WebApiAccess<T extends CompositeResponse> implements Access {
    /**
     * Shared by every instance and passed with APP_SECRET to each client.
     */
    protected static final String APP_KEY = "YOUR_APP_KEY";
    protected static final String APP_SECRET = "YOUR_APP_SECRET";
    protected final Context context;
    protected final AbstractRopRequest request;
    protected final Class<?> classzz;
    protected final String method;
    protected final String version;
    protected final HttpAction httpAction;
    protected DefaultWebClient client;

    public WebApiAccess(AbstractRopRequest request,
            Context context, Class<?> classzz, String method, String version, HttpAction httpAction) {
        this.context = context;
        this.request = request;
        this.classzz = classzz;
        this.method = method;
        this.version = version;
        this.httpAction = httpAction;
        // One client per instance, pointed at the context's current service URL and using JSON
        // messages.
        this.client = new DefaultWebClient(ServiceUrl.getCurrentServiceUrl(this.context), APP_KEY, APP_SECRET,
                MessageFormat.json);
    }

    public WebApiAccess(AbstractRopRequest request,
            Context context, Class<?> classzz, String method, String version) {
        this(request, context, classzz, method, version, HttpAction.GET);
    }

    public WebApiAccess(AbstractRopRequest request,
            Context context, Class<?> classzz, String method) {
        // Chains through the five-argument constructor, so it also defaults the verb to GET.
        this(request, context, classzz, method, "1.0");
    }

    public WebApiAccess(AbstractRopRequest request,
            Context context, Class<?> classzz, String method, HttpAction httpAction) {
        this(request, context, classzz, method, "1.0", httpAction);
    }

    @Override
    public CompositeResponse access() {
        // Any verb other than GET, including null, is sent as POST; a new client request is built
        // on each call.
        return httpAction == HttpAction.GET ? client.buildClientRequest().get(request, classzz, method, version)
                : client.buildClientRequest().post(request, classzz, method, version);
    }
}
