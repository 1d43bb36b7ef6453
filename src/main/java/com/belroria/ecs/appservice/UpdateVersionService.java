/*
 * Downloads the app's APK from the current server, shows progress in an ongoing notification, and
 * opens the system installer when the reported progress reached 100 and the file has this app's
 * package name and signatures. onStartCommand builds the notification and download URL on the main
 * thread before the intent is queued, then onHandleIntent runs the download on the worker thread.
 * The worker reports progress, failure and success as messages to mHandler, which redraws or
 * cancels the notification and starts installation on the main thread. The layout resource id
 * doubles as the notification id in every notify and cancel call.
 */
package com.belroria.ecs.appservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.commons.ServiceUrl;
import com.belroria.ecs.utils.store.StoreFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 应用版本更新服务
 */
public class UpdateVersionService extends IntentService {
    public static final String PATH_KEY = "FILE_PATH";
    /**
     * Message codes for mHandler: DOWNLOADING carries the percentage in arg1 and DOWNLOAD_SUCCESS
     * carries the File in obj.
     */
    public final static int DOWNLOADING = 1;
    public final static int DOWNLOAD_FALL = 2;
    public final static int DOWNLOAD_SUCCESS = 3;
    private static final String CLASSTAG = UpdateVersionService.class.getSimpleName();
    /**
     * Written in onStartCommand on the main thread and read by onHandleIntent on the worker; with
     * several queued starts each download reads whatever value was written last.
     */
    private String fileDownUrl = "";
    private NotificationManager notificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private String mFileName;
    /**
     * Created while the service is constructed on the main thread, so its messages are handled
     * there rather than on the IntentService worker.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    // 根据收到的消息的百分比，调整下载的进度条
                    System.out.println("msg.arg1 = " + msg.arg1);
                    // arg1 is the whole percentage reached; re-posting with the same id redraws
                    // the existing notification instead of adding one.
                    updateNotification.contentView.setTextViewText(R.id.label_update_bprocess, msg.arg1 + "%");
                    updateNotification.contentView.setProgressBar(R.id.pb_update, 100, msg.arg1, false);
                    notificationManager.notify(R.layout.update_notification, updateNotification);
                    break;
                case DOWNLOAD_FALL:
                    notificationManager.cancel(R.layout.update_notification);
                    // 下载失败，下载结束
                    showToastShort(R.string.download_fail2_prompt);
                    break;
                case DOWNLOAD_SUCCESS:
                    notificationManager.cancel(R.layout.update_notification);
                    // 下载成功，取消通知
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof File) {
                        // 安装文件
                        installAPK((File) obj);
                    }
                    break;
            }
        }
    };

    public UpdateVersionService() {
        super(CLASSTAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(CLASSTAG, CLASSTAG + " onCreate ...");
    }

    @Override
    public void onDestroy() {
        // 取消通知
        notificationManager.cancel(R.layout.update_notification);
        super.onDestroy();
        Log.v(CLASSTAG, CLASSTAG + " onDestroy ...");
    }

    /**
     * This runs before onHandleIntent, so the notification exists before the download starts. The
     * download URL follows the service-URL setting, and the incoming intent is not read. Calling
     * super queues the intent for onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // parseFilename later keeps the text after the last '/', so the local file is named
            // YCB.apk.
            fileDownUrl = ServiceUrl.getCurrentUrlRoot(this) + "/files/apk/YCB.apk";
            updateIntent = new Intent();
            // 这里面的intent为开始下载时要转向的界面
            updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 创建通知
            notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            // 创建一个Notification
            updateNotification = new Notification();
            // 设置任务栏中下载进程显示的图标
            updateNotification.icon = android.R.drawable.stat_sys_download;
            // 设置任务栏中下载进程显示的文字
            updateNotification.tickerText = getText(R.string.start_download_prompt);
            // 设置下载刚开始时last view显示的进度条
            updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.update_notification);
            // 绑定intent
            updateNotification.contentIntent = updatePendingIntent;
            // 设置为持续进行中的通知
            updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
            // 把状态条信息发出去
            notificationManager.notify(R.layout.update_notification, updateNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getDownloadAPK(fileDownUrl);
    }

    /**
     * 下载APK
     * 
     * @param downUrl 下载地址
     */
    private void getDownloadAPK(String downUrl) {
        URL url;
        // Declared outside the try so the finally block can release whatever was opened.
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        // 解析路径
        mFileName = parseFilename(downUrl);
        if (StringUtils.isBlank(mFileName)) {
            showToastShort(R.string.download_fail1_prompt);
            // 取消通知
            notificationManager.cancel(R.layout.update_notification);
        } else {
            try {
                url = new URL(downUrl); // 创建连接
                connection = (HttpURLConnection) url.openConnection();
                // Connect timeout 120000 ms (2 minutes); read timeout 150000 ms (2.5 minutes).
                connection.setConnectTimeout(2 * 60 * 1000);
                connection.setReadTimeout(2 * 60 * 1000 + 1000 * 30);
                // Opens the connection and sends the request; -1 when the server gives no length,
                // which leads to the failure branch below.
                long fileSize = connection.getContentLength();
                byte[] buf = new byte[1024];
                int numRead = 0;
                // Only 404 is handled here; other error codes with a positive length make
                // getInputStream throw, ending in the catch and DOWNLOAD_FALL.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // 获取不到文件,下载失败
                    showToastShort(R.string.download_fail2_prompt);
                    notificationManager.cancel(R.layout.update_notification);
                } else if (fileSize > 0) {
                    // 能读到文件
                    // 找到指定的那个文件
                    File file = StoreFileUtils.createLoaclFile(mFileName, StoreFileUtils.CACHE_APP_DIR_PATH);
                    // A null file is treated the same as an unusable file name: toast and cancel.
                    if (file == null) {
                        showToastShort(R.string.download_fail1_prompt);
                        // 取消通知
                        notificationManager.cancel(R.layout.update_notification);
                    } else {
                        is = connection.getInputStream();
                        // 新建一个输出流写到指定的文件
                        fos = new FileOutputStream(file);
                        // process counts percent steps already reported; downBitNum counts bytes
                        // written so far.
                        int process = 0;
                        long downBitNum = 0;
                        // 开始循环下载
                        while ((numRead = is.read(buf)) != -1) {
                            // 写入到文件中
                            fos.write(buf, 0, numRead);
                            downBitNum += numRead;
                            // 更新进度条，不能超过100
                            double percent = Math.floor(((double) downBitNum / fileSize) * 100);
                            if (process < percent) {
                                process++;
                                System.out.println("count = " + process);
                                // 更新进度
                                mHandler.obtainMessage(DOWNLOADING, process, 0).sendToTarget();
                            }
                        }
                        fos.flush();
                        // Success needs the reported percentage at exactly 100 and a package whose
                        // name and signatures match the installed app; otherwise the handler
                        // reports failure.
                        if (process == 100 && isSignedAsInstalledApp(file)) {
                            // 下载完毕
                            mHandler.obtainMessage(DOWNLOAD_SUCCESS, file).sendToTarget();
                        } else {
                            // 下载不完全
                            mHandler.obtainMessage(DOWNLOAD_FALL).sendToTarget();
                        }
                    }
                } else {
                    // 下载失败
                    showToastShort(R.string.download_fail2_prompt);
                    notificationManager.cancel(R.layout.update_notification);
                }
            } catch (Exception e) {
                // 下载失败
                mHandler.obtainMessage(DOWNLOAD_FALL).sendToTarget();
            } finally {
                // The notification is cancelled here on every outcome; the handler's cancel for
                // DOWNLOAD_SUCCESS or DOWNLOAD_FALL repeats it on the main thread.
                if (connection != null) {
                    connection.disconnect();
                }
                if (is != null) {
                    IOUtils.closeQuietly(is);
                }
                if (fos != null) {
                    IOUtils.closeQuietly(fos);
                }
                // 取消通知
                notificationManager.cancel(R.layout.update_notification);
            }
        }
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     * 
     * @param file
     */
    private boolean isSignedAsInstalledApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the downloaded file's package name and signing certificates without installing
            // it; null means the file could not be parsed.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // With no installed signatures to compare against, the archive is rejected.
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Set comparison ignores order: both sides must hold exactly the same signatures, so
            // an extra or missing one fails.
            Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archive.signatures));
            Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installed.signatures));
            return archiveSigs.equals(installedSigs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 安装程序
     * 
     * @param file
     */
    private void installAPK(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW on a file Uri with the package-archive MIME type hands the APK to the
            // system installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");// 设置intent类型
            // Required when starting an activity from a Service, which has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析路径
     * 
     * @param downUrl
     */
    private String parseFilename(String downUrl) {
        // Example: ".../files/apk/YCB.apk" gives the index of the last '/' and YCB.apk after it;
        // with no '/' the index is -1, so the whole string is checked.
        int urlIndex = StringUtils.lastIndexOf(downUrl, '/');
        String fileName = StringUtils.substring(downUrl, urlIndex + 1);
        if (StringUtils.endsWithIgnoreCase(fileName, ".apk")) {
            return fileName;
        } else {
            // Empty makes the caller show a toast and cancel the notification without downloading.
            return "";
        }
    }

    /**
     * 短暂提醒内容
     * 
     * @param id
     */
    public void showToastShort(final int id) {
        // Posted to the main thread: the worker thread's looper quits when the service stops.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UpdateVersionService.this, id, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
