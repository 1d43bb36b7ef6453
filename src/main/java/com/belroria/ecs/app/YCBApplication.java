/*
 * Application that stores itself in a static field and then starts GetVersionService, so
 * AppServiceManager can reach a Context without one being passed in.
 */
package com.belroria.ecs.app;

import android.app.Application;
import android.util.Log;

import com.belroria.ecs.appservice.AppServiceManager;
import com.belroria.ecs.appservice.GetVersionService;

public class YCBApplication extends Application {

    /**
     * 记录app 上下文对象
     */
    public static YCBApplication app;
    public static final String APP_KEY = YCBApplication.class.getName();
    private final String TAG = APP_KEY;

    @Override
    public void onCreate() {
        // Assigned before the service start below, which would otherwise see a null app and give
        // up.
        app = this;
        super.onCreate();
        Log.d(TAG, "初始化YCB应用上下文");
        AppServiceManager.startService(GetVersionService.class);
    }

    public static boolean isAppNull() {
        return app == null;
    }
}
