package com.belroria.ecs.webservice;

import com.belroria.ecs.webservice.annotation.Temporary;

/**
 * Base of every request object. Its fields are sent as business parameters, except @Temporary ones.
 */
public abstract class AbstractRopRequest implements RopRequest {

    @Temporary
    private RopRequestContext ropRequestContext;

    @Override
    public RopRequestContext getRopRequestContext() {
        return ropRequestContext;
    }
}
