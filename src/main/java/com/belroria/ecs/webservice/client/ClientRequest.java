/*
 * Builds one client call: parameters are added in chained calls, then get or post sends them under
 * a method name and version and wraps the reply in a CompositeResponse.
 */
package com.belroria.ecs.webservice.client;

import com.belroria.ecs.webservice.RopRequest;

public interface ClientRequest {

    public ClientRequest addParam(String name, Object value);

    /**
     * The extra flag marks this parameter as ignored for signing.
     */
    public ClientRequest addParam(String name, Object value, boolean ignoreSign);

    public ClientRequest clearParam();

    public <T> CompositeResponse get(RopRequest ropRequest, Class<T> responseClass, String method,
                                           String version);

    public <T> CompositeResponse get(Class<T> responseClass, String method, String version);

    public <T> CompositeResponse post(RopRequest ropRequest, Class<T> responseClass, String method,
                                            String version);

    public <T> CompositeResponse post(Class<T> responseClass, String method, String version);
}
