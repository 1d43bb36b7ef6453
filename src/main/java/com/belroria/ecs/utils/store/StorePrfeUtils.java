/*
 * Wraps one private SharedPreferences file holding strings, booleans and JSON-serialised objects,
 * and each write is committed at once. Objects pass through JsonUtils and are keyed by the full
 * class name, so put2Json and getObject pair up by class. removeAll empties the file but keeps the
 * saved service URL.
 */
package com.belroria.ecs.utils.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.belroria.ecs.app.YCBApplication;
import com.belroria.ecs.commons.PrfeKey;
import com.belroria.ecs.utils.json.JsonUtils;

/**
 * App preferences in one SharedPreferences file. Objects are stored as JSON under their class name.
 */
public class StorePrfeUtils {

    private static final String PRFE_NAME = YCBApplication.APP_KEY;

    private static SharedPreferences getPrfe(Context context) {
        return context.getSharedPreferences(PRFE_NAME, Context.MODE_PRIVATE);
    }

    public static String getText(Context context, String key) {
        return getPrfe(context).getString(key, null);
    }

    public static void putText(Context context, String key, String value) {
        getPrfe(context).edit().putString(key, value).commit();
    }

    public static void put2Json(Context context, Object obj) {
        // Storing a second object of the same class replaces the first. For example, a
        // MerchantBaseInfo lands under com.belroria.ecs.uo.vo.MerchantBaseInfo.
        putText(context, obj.getClass().getName(), JsonUtils.marshaller(obj));
    }

    public static <T> T getObject(Context context, Class<T> clazz) {
        return JsonUtils.unmarshaller(getText(context, clazz.getName()), clazz);
    }

    public static boolean getBoolean(Context context, String key) {
        // A key never written reads as false.
        return getPrfe(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrfe(context).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String key) {
        getPrfe(context).edit().remove(key).commit();
    }

    /** Clears everything but the service-URL setting, so that the app still reaches its server. */
    public static void removeAll(Context context) {
        String serviceUrl = getText(context, PrfeKey.CACHE_APP_SERVICE_URL);
        // The editor applies clear before the puts of the same commit, so the URL survives. If no
        // URL was saved, putting null removes the key instead.
        getPrfe(context).edit().clear().putString(PrfeKey.CACHE_APP_SERVICE_URL, serviceUrl).commit();
    }
}
