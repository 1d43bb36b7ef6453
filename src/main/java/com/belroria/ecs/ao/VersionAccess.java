/*
 * Asks the server for a version string matching the given app version code, using one GET with
 * 5-second connect and read timeouts. The body comes back with whitespace and quote characters
 * removed. A non-200 status or any I/O failure is rethrown as RuntimeException.
 */
package com.belroria.ecs.ao;

import com.belroria.ecs.app.YCBApplication;
import com.belroria.ecs.commons.ServiceUrl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 版本检查：返回 "NON" 或更新的版本号
 */
public class VersionAccess implements Access {
    private static final String VERSION_PATH = "merchant/version/android/";
    private final String url;

    public VersionAccess(String versionCode) {
        // The service root is read once, here. A later change of service URL does not affect this
        // instance. For example, versionCode "12" gives a URL ending in
        // merchant/version/android/12.
        this.url = ServiceUrl.getCurrentUrlRoot(YCBApplication.app) + VERSION_PATH + versionCode;
    }

    @Override
    public String access() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream is = conn.getInputStream();
            // Trim first, then strip quote characters from both ends. A body that is 2.1 in quotes
            // followed by a newline yields 2.1.
            return StringUtils.strip(IOUtils.toString(is, "UTF-8").trim(), "\"");
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
