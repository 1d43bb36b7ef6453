/*
 * IntentService that, on each start, sends a blocking GET for merchant/version/android/<this app's
 * version code> under the current URL root and stores the text reply in preferences under
 * "APP_VERSION_CACHE". Connect and read timeouts are 5 seconds each; a reply of exactly "NON"
 * leaves the stored value unchanged, and any exception is only printed.
 */
package com.belroria.ecs.appservice;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.belroria.ecs.commons.ServiceUrl;
import com.belroria.ecs.utils.app.OSUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 获得APP版本号服务
 */
public class GetVersionService extends IntentService {
    private static final String TAG = GetVersionService.class.getName();

    public GetVersionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setConnectTimeout(5 * 1000);
        requestFactory.setReadTimeout(5 * 1000);
        RestTemplate restTemplate = new RestTemplate(requestFactory);
        // 设置字符转换
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        // 注入Json消息转换
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // 获得版本号
        try {
            // Example: version code 12 makes the URL end in merchant/version/android/12.
            String url = ServiceUrl.getCurrentUrlRoot(this) + "merchant/version/android/" + OSUtils.getAppVersionCode(this);
            String result = restTemplate.getForObject(url, String.class);
            Log.d(TAG, "result = " + result);
            if (!"NON".equals(result)) {
                StorePrfeUtils.putText(this, "APP_VERSION_CACHE", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
