/*
 * Common contract: access() runs one operation and returns a caller-typed result.
 */
package com.belroria.ecs.ao;

/**
 * 统一接口
 */
public interface Access {
    public <T> T access();
}
