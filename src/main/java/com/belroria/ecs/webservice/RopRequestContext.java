package com.belroria.ecs.webservice;

/**
 * 请求上下文
 */
public interface RopRequestContext {
}
