/*
 * Answers whether signing is on and which methods and method versions exist.
 */
package com.belroria.ecs.webservice;

public interface RopContext {

    public boolean isSignEnable();

    public boolean isValidMethod(String method);

    public boolean isValidVersion(String method, String version);

}
