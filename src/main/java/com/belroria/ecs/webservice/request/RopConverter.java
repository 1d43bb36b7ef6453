/*
 * Adds to Converter the reverse unconvert and the Class objects of both sides.
 */
package com.belroria.ecs.webservice.request;

public interface RopConverter<S, T> extends Converter<S, T> {

    public Class<S> getSourceClass();

    public Class<T> getTargetClass();

    /**
     * 从目标对象转换回源对象
     *
     * @param target
     * @return
     */
    S unconvert(T target);
}
