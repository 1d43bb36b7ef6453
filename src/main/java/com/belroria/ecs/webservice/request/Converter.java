/*
 * One-way conversion from a source value of type S to a value of type T.
 */
package com.belroria.ecs.webservice.request;

/**
 * Converter
 */
public interface Converter<S, T> {
    public T convert(S source);
}
