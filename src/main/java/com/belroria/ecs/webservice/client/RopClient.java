/*
 * Creates ClientRequest objects and sets the names under which the app key, format, locale,
 * method, session id, version and sign are sent, and each setter returns the client so settings
 * chain.
 */
package com.belroria.ecs.webservice.client;

public interface RopClient {
    public ClientRequest buildClientRequest();

    public RopClient setAppKeyParamName(String appKeyParamName);

    public RopClient setFormatParamName(String formatParamName);

    public RopClient setLocaleParamName(String localeParamName);

    public RopClient setMethodParamName(String methodParamName);

    public RopClient setSessionIdParamName(String sessionIdParamName);

    public RopClient setVersionParamName(String versionParamName);

    public RopClient setSignParamName(String signParamName);

    /**
     * 设置登录用户sessionId
     *
     * @param sessionId
     */
    public void setSessionId(String sessionId);
}
