/*
 * Static helpers that start, stop and schedule services by class or by Intent, using
 * YCBApplication.app as the Context. Class-based calls build an explicit Intent for the fixed
 * package, optionally carrying the String[] params as an extra keyed by the service class name.
 * Scheduling registers a repeating RTC_WAKEUP alarm on a PendingIntent with request code 0, and
 * stopping a schedule looks that PendingIntent up again with FLAG_NO_CREATE before cancelling it.
 * The public methods return nothing and report outcomes only through the log.
 */
package com.belroria.ecs.appservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belroria.ecs.app.YCBApplication;

import org.apache.commons.lang.ArrayUtils;

public class AppServiceManager {
    /**
     * Package half of every class-based Intent's component; the class half is the full name from
     * cls.getName().
     */
    private static final String PKG = "com.belroria.ecs";
    private static final String TAG = AppServiceManager.class.getName();

    /**
     * 启动服务
     * 
     * @param cls
     */
    public static void startService(Class<?> cls) {
        // A null params array takes the no-extras branch in createIntentByClass.
        startService(cls, null);
    }

    /**
     * 启动服务
     * 
     * @param cls
     */
    public static void startService(Class<?> cls, String[] params) {
        Intent intent = createIntentByClass(cls, params);
        startService(intent);
    }

    /**
     * 启动服务
     * 
     * @param intent
     */
    public static void startService(Intent intent) {
        // Without the application object there is no Context to start from, so the request is
        // dropped with an error log.
        if (YCBApplication.isAppNull()) {
            Log.e(TAG, "服务启动失败...");
            return;
        } else {
            doStartService(intent);
        }
    }

    /**
     * 启动服务
     * 
     * @param intent
     */
    private static void doStartService(Intent intent) {
        ComponentName componentName;
        try {
            // startService returns null when no matching service exists; that is logged, not
            // thrown.
            componentName = YCBApplication.app.startService(intent);
            if (componentName == null) {
                Log.e(TAG, "服务不存在或启动异常...");
                return;
            } else {
                Log.v(TAG, "服务已启动..." + getCompoentInfo(intent));
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "服务启动异常...");
            e.printStackTrace();
        }
    }

    /**
     * 停止服务
     * 
     * @param cls
     */
    public static void stopService(Class<?> cls) {
        // No extras are added; the Intent only has to name the same component to stop the service.
        Intent intent = createServiceIntentByClass(cls);
        stopService(intent);
    }

    /**
     * 停止服务
     * 
     * @param intent
     */
    public static void stopService(Intent intent) {
        doStopService(intent);
    }

    /**
     * 停止服务
     * 
     * @param intent
     */
    private static void doStopService(Intent intent) {
        boolean result;
        if (YCBApplication.isAppNull()) {
            Log.e(TAG, "app 为空,没有停止服务..." + getCompoentInfo(intent));
            return;
        } else {
            try {
                // false means no running service matched this Intent.
                result = YCBApplication.app.stopService(intent);
                if (!result) {
                    Log.w(TAG, "服务不存在,没有去停止服务...");
                    return;
                } else {
                    Log.v(TAG, "服务已停止..." + getCompoentInfo(intent));
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "服务停止异常...");
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建PendingIntent对象
     * 
     * @return
     */
    private static PendingIntent createPendingServiceIntent(Intent intent) {
        PendingIntent pendingIntent = null;
        if (YCBApplication.isAppNull()) {
            Log.e(TAG, "app 为空,没有创建定时服务PendingInetent..." + getCompoentInfo(intent));
        } else {
            try {
                // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the
                // same service and replaces its extras, so scheduling again replaces the earlier
                // alarm instead of adding a second one.
                pendingIntent = PendingIntent.getService(YCBApplication.app, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (Exception e) {
                Log.e(TAG, "没有创建定时服务PendingInetent异常..." + getCompoentInfo(intent));
                e.printStackTrace();
            }
        }
        return pendingIntent;
    }

    /**
     * 启动定时服务
     * 
     * @param cls
     * @param intervalMillis
     */
    public static void startTimerService(Class<?> cls, long intervalMillis) {
        // A delay of 0 makes the first run due immediately.
        startTimerService(cls, 0l, intervalMillis, null);
    }

    /**
     * 启动定时服务
     * 
     * @param cls
     * @param intervalMillis
     */
    public static void startTimerService(Class<?> cls, long intervalMillis, String[] params) {
        startTimerService(cls, 0l, intervalMillis, params);
    }

    /**
     * 启动定时服务
     * 
     * @param cls
     * @param delayMillis
     * @param intervalMillis
     */
    public static void startTimerService(Class<?> cls, long delayMillis, long intervalMillis, String[] params) {
        // Example: delayMillis 60000 and intervalMillis 3600000 run the service one minute from
        // now and then about every hour.
        startTimerService(createIntentByClass(cls, params), delayMillis, intervalMillis);
    }

    /**
     * 启动定时服务
     * 
     * @param intent
     */
    public static void startTimerService(Intent intent, long delayMillis, long intervalMillis) {
        PendingIntent pendingIntent = createPendingServiceIntent(intent);
        // null here covers both a missing application object and an exception while creating the
        // PendingIntent.
        if (pendingIntent == null) {
            Log.e(TAG, "pendingIntent 为空,没有启动服务..." + getCompoentInfo(intent));
        } else {
            doStartTimerService(pendingIntent, delayMillis, intervalMillis);
        }
    }

    /**
     * 启动定时服务
     * 
     * @param pendingIntent
     */
    private static void doStartTimerService(PendingIntent pendingIntent, long delayMillis, long intervalMillis) {
        AlarmManager alarmManager = getAlarmManger();
        if (alarmManager == null) {
            Log.e(TAG, "AlarmManager 为空,没有启动服务...");
        } else {
            // Wall-clock trigger time that wakes the device: the delay is added to the current
            // time, so 0 fires at once.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
                    intervalMillis, pendingIntent);
            Log.v(TAG, "定时服务已启动...");
            return;
        }
    }

    /**
     * 停止定时服务
     * 
     * @param cls
     */
    public static void stopTimerServier(Class<?> cls) {
        // Built without params, yet it still finds a schedule started with params, because
        // PendingIntent matching ignores extras.
        Intent intent = createServiceIntentByClass(cls);
        doStopTimerServier(intent);
    }

    /**
     * 停止定时服务
     * 
     * @param intent
     */
    public static void stopTimerServier(Intent intent) {
        doStopTimerServier(intent);
    }

    /**
     * 停止定时服务
     * 
     * @param timerServer
     */
    private static void doStopTimerServier(Intent timerServer) {
        PendingIntent pIntent;
        AlarmManager alarmManager;
        if (YCBApplication.isAppNull()) {
            Log.e(TAG, "app 为空,没有停止定时服务..." + getCompoentInfo(timerServer));
            return;
        } else {
            // FLAG_NO_CREATE returns null rather than creating one, so this lookup never registers
            // anything when no schedule exists.
            pIntent = PendingIntent.getService(YCBApplication.app, 0, timerServer, PendingIntent.FLAG_NO_CREATE);
            if (pIntent == null) {
                Log.w(TAG, "没有设定过 pendingIntent,没有要停止的定时服务..." + getCompoentInfo(timerServer));
                return;
            } else {
                alarmManager = getAlarmManger();
                if (alarmManager == null) {
                    Log.e(TAG, "AlarmManager 为空,停止的定时服务..." + getCompoentInfo(timerServer));
                } else {
                    // Removes only the alarm; an instance of the service that is already running
                    // keeps running.
                    alarmManager.cancel(pIntent);
                    Log.d(TAG, "停止的定时服务..." + getCompoentInfo(timerServer));
                }
            }
        }
    }

    /**
     * 获得用户启动定时服务的AlarmManager
     * 
     * @return
     */
    private static AlarmManager getAlarmManger() {
        // Stays null, with a log entry, when the application object is missing or the lookup
        // throws; both callers check for that.
        AlarmManager alarmManager = null;
        if (YCBApplication.isAppNull()) {
            Log.e(TAG, "app 为空,没有获得AlarmManger...");
        } else {
            try {
                alarmManager = ((AlarmManager) YCBApplication.app.getSystemService(Context.ALARM_SERVICE));
            } catch (Exception e) {
                Log.e(TAG, "获得AlarmManger异常...");
                e.printStackTrace();
            }
        }
        return alarmManager;
    }

    /**
     * 根据对象构造Intent
     * 
     * @param cls
     * @param params 额外携带的参数
     * @return
     */
    private static Intent createIntentByClass(Class<?> cls, String[] params) {
        Intent intent;
        // ArrayUtils.isEmpty is true for both null and a zero-length array, so both yield an
        // Intent without extras.
        if (ArrayUtils.isEmpty(params)) {
            intent = createServiceIntentByClass(cls);
        } else {
            intent = createServiceIntentByClass(cls, params);
        }
        return intent;
    }

    /**
     * 根据对象构造Intent
     * 
     * @param cls
     * @return
     */
    private static Intent createServiceIntentByClass(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClassName(PKG, cls.getName());
        return intent;
    }

    /**
     * 根据对象构造Intent
     * 
     * @param cls
     * @return
     */
    private static Intent createServiceIntentByClass(Class<?> cls, String[] params) {
        Intent intent = createServiceIntentByClass(cls);
        // Whoever reads the extra must use cls.getName() as the key.
        intent.putExtra(cls.getName(), params);
        return intent;
    }

    /**
     * Used for log text only; an Intent with no explicit component gives a fixed message instead
     * of throwing.
     */
    private static String getCompoentInfo(Intent intent) {
        String info;
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            info = " componentName 为空";
        } else {
            info = componentName.toShortString();
        }
        return info;
    }
}
