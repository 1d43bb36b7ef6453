/*
 * Reads the installed package's versionCode. Any exception, including a missing package, yields 0.
 */
package com.belroria.ecs.utils.app;

import android.content.Context;

public class OSUtils {

    /**
     * @return 应用版本号，获取失败时为0
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
