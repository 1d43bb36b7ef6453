/*
 * Marks a request object that can supply its RopRequestContext.
 */
package com.belroria.ecs.webservice;

public interface RopRequest {
    /**
     * 保证返回的RopRequestContext对象不为空
     *
     * @return
     */
    public RopRequestContext getRopRequestContext();
}
