/*
 * Sends signed ROP calls over HttpURLConnection. A DefaultClientRequest from buildClientRequest
 * gathers extra parameters. get or post then adds the system parameters and the non-null
 * RopRequest fields, signs the sorted set with the app secret, and sends it as a query string or
 * form body. send wraps an error-looking body in an ErrorResponse and a 2xx body in the parsed
 * responseClass; anything else throws RuntimeException. All requests share the client's parameter
 * names and session id.
 */
package com.belroria.ecs.webservice.client;

import com.belroria.ecs.webservice.MessageFormat;
import com.belroria.ecs.webservice.RopRequest;
import com.belroria.ecs.webservice.annotation.IgnoreSign;
import com.belroria.ecs.webservice.annotation.Temporary;
import com.belroria.ecs.webservice.response.ErrorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

/**
 * ROP client over HttpURLConnection. Parameters are signed with the app secret; GET sends them in
 * the query, POST as a form body. Network and HTTP failures throw.
 */
public class DefaultWebClient implements RopClient {
    /**
     * A body containing this marker anywhere is treated as an error, whatever its HTTP status or
     * shape.
     */
    private static final String ERROR_TOKEN = "@@$-ERROR_TOKEN$-@@";
    private static final String CHARSET = "UTF-8";
    /**
     * 30 seconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30 * 1000;
    private static final Gson GSON = new Gson();

    private final String serverUrl;
    private final String appKey;
    private final String appSecret;
    private final MessageFormat messageFormat;
    /**
     * Sent on every call as the locale parameter, with the value zh_CN.
     */
    private final String locale = Locale.SIMPLIFIED_CHINESE.toString();
    /**
     * Read by every later request from this client. While it is null, no session parameter is
     * sent.
     */
    private String sessionId;

    /**
     * Wire names of the system parameters. Renaming one through a setter also changes the
     * signature, because sign concatenates the map keys.
     */
    private String appKeyParamName = "appKey";
    private String formatParamName = "format";
    private String localeParamName = "locale";
    private String methodParamName = "method";
    private String sessionIdParamName = "sessionId";
    private String versionParamName = "v";
    private String signParamName = "sign";

    public DefaultWebClient(String serverUrl, String appKey, String appSecret, MessageFormat messageFormat) {
        this.serverUrl = serverUrl;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.messageFormat = messageFormat;
    }

    @Override
    public ClientRequest buildClientRequest() {
        return new DefaultClientRequest();
    }

    @Override
    public RopClient setAppKeyParamName(String appKeyParamName) {
        this.appKeyParamName = appKeyParamName;
        return this;
    }

    @Override
    public RopClient setFormatParamName(String formatParamName) {
        this.formatParamName = formatParamName;
        return this;
    }

    @Override
    public RopClient setLocaleParamName(String localeParamName) {
        this.localeParamName = localeParamName;
        return this;
    }

    @Override
    public RopClient setMethodParamName(String methodParamName) {
        this.methodParamName = methodParamName;
        return this;
    }

    @Override
    public RopClient setSessionIdParamName(String sessionIdParamName) {
        this.sessionIdParamName = sessionIdParamName;
        return this;
    }

    @Override
    public RopClient setVersionParamName(String versionParamName) {
        this.versionParamName = versionParamName;
        return this;
    }

    @Override
    public RopClient setSignParamName(String signParamName) {
        this.signParamName = signParamName;
        return this;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private class DefaultClientRequest implements ClientRequest {
        /**
         * Kept sorted by key, which fixes the order in which sign joins the pairs. Entries stay
         * until clearParam, so they go with every later get or post on this request.
         */
        private final Map<String, String> params = new TreeMap<String, String>();
        private final Set<String> ignoreSignParams = new HashSet<String>();

        @Override
        public ClientRequest addParam(String name, Object value) {
            return addParam(name, value, false);
        }

        @Override
        public ClientRequest addParam(String name, Object value, boolean ignoreSign) {
            // A null value adds nothing, so it is neither sent nor signed. Re-adding a name
            // overwrites its value, but a name once marked ignoreSign stays unsigned until
            // clearParam.
            if (value != null) {
                params.put(name, value.toString());
                if (ignoreSign) {
                    ignoreSignParams.add(name);
                }
            }
            return this;
        }

        @Override
        public ClientRequest clearParam() {
            params.clear();
            ignoreSignParams.clear();
            return this;
        }

        @Override
        public <T> CompositeResponse get(RopRequest ropRequest, Class<T> responseClass, String method, String version) {
            return request(false, ropRequest, responseClass, method, version);
        }

        @Override
        public <T> CompositeResponse get(Class<T> responseClass, String method, String version) {
            return request(false, null, responseClass, method, version);
        }

        @Override
        public <T> CompositeResponse post(RopRequest ropRequest, Class<T> responseClass, String method, String version) {
            return request(true, ropRequest, responseClass, method, version);
        }

        @Override
        public <T> CompositeResponse post(Class<T> responseClass, String method, String version) {
            return request(true, null, responseClass, method, version);
        }

        private <T> CompositeResponse request(boolean post, RopRequest ropRequest, Class<T> responseClass,
                String method, String version) {
            // Works on copies, so per-call parameters never enter the collected params and the
            // same request can be reused.
            Map<String, String> all = new TreeMap<String, String>(params);
            Set<String> ignores = new HashSet<String>(ignoreSignParams);
            // System parameters overwrite collected ones of the same name, and request fields,
            // added next, overwrite both.
            all.put(appKeyParamName, appKey);
            all.put(methodParamName, method);
            all.put(versionParamName, version);
            all.put(formatParamName, messageFormat.name());
            all.put(localeParamName, locale);
            if (sessionId != null) {
                all.put(sessionIdParamName, sessionId);
            }
            if (ropRequest != null) {
                addRequestFields(ropRequest, all, ignores);
            }
            // The signature covers everything gathered so far and is put last, so it never signs
            // itself.
            all.put(signParamName, sign(all, ignores));
            return send(post, encode(all), responseClass);
        }
    }

    /**
     * Walks from the request's class up to Object, so a subclass of MerchantRequest also sends
     * authKey, page and pageSize. When names clash, the superclass value is put last and wins.
     */
    private static void addRequestFields(RopRequest ropRequest, Map<String, String> all, Set<String> ignores) {
        for (Class<?> clazz = ropRequest.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                // Static, synthetic and @Temporary fields, such as the request context in
                // AbstractRopRequest, are not parameters.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(Temporary.class)) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(ropRequest);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                // Null fields are dropped. Others go through toString, so Integer 5 becomes "5".
                if (value != null) {
                    all.put(field.getName(), value.toString());
                    if (field.isAnnotationPresent(IgnoreSign.class)) {
                        ignores.add(field.getName());
                    }
                }
            }
        }
    }

    private String sign(Map<String, String> all, Set<String> ignores) {
        // The input is the secret, then each unignored key and value in sorted order, then the
        // secret again. With a=1 and b=2 it is secret + "a1b2" + secret, hashed as SHA-1 into 40
        // uppercase hex characters.
        StringBuilder sb = new StringBuilder(appSecret);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (!ignores.contains(entry.getKey())) {
                sb.append(entry.getKey()).append(entry.getValue());
            }
        }
        sb.append(appSecret);
        return DigestUtils.sha1Hex(sb.toString()).toUpperCase(Locale.ENGLISH);
    }

    private static String encode(Map<String, String> all) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : all.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns a space into '+'. Replacing that in values gives %20, while a
                // literal plus is already %2B, so "a b+c" becomes a%20b%2Bc.
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), CHARSET).replace("+", "%20"));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private <T> CompositeResponse send(boolean post, String query, Class<T> responseClass) {
        HttpURLConnection conn = null;
        try {
            // GET appends the query with '?', or with '&' when serverUrl already holds a query.
            // POST keeps the URL and writes the query as the body.
            String url = post ? serverUrl : serverUrl + (serverUrl.indexOf('?') < 0 ? "?" : "&") + query;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET);
                OutputStream os = conn.getOutputStream();
                os.write(query.getBytes(CHARSET));
                os.close();
            }
            int status = conn.getResponseCode();
            // A status of 400 or above reads the error stream, which may be null; the body is then
            // empty.
            InputStream is = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = is == null ? "" : IOUtils.toString(is, CHARSET);
            // Checked before the status, so an error body on a 4xx or 5xx still becomes an
            // ErrorResponse rather than an exception.
            if (isErrorBody(body)) {
                return new DefaultCompositeResponse<T>(GSON.fromJson(body, ErrorResponse.class), null);
            }
            // Any other non-2xx status, such as 302 or a 500 carrying an HTML page, throws.
            if (status / 100 != 2) {
                throw new RuntimeException("HTTP " + status);
            }
            T response = GSON.fromJson(body, responseClass);
            // Gson returns null for an empty body. Without this check, that would become a success
            // holding no value.
            if (response == null) {
                throw new RuntimeException("empty response");
            }
            return new DefaultCompositeResponse<T>(null, response);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean isErrorBody(String body) {
        if (body.contains(ERROR_TOKEN)) {
            return true;
        }
        try {
            // Malformed JSON makes the parser throw a RuntimeException, which is caught below and
            // treated as not an error.
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) {
                return false;
            }
            JsonObject object = json.getAsJsonObject();
            // An object with code but neither servTime nor result is an error. So
            // {"code":"x","message":"m"} counts as one, while {"code":"0","result":1} does not.
            return object.has("code") && !object.has("servTime") && !object.has("result");
        } catch (RuntimeException e) {
            return false;
        }
    }
}
