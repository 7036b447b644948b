/*
 * Background service that downloads the app's APK from AppConfig.apkUrl to a fixed file on
 * external storage and then opens it for installation. onCreate builds an ongoing notification,
 * and onHandleIntent posts it under id 0 and runs the download on the worker thread. Progress and
 * completion reach UpdateProgressHandler as messages. The handler reads and replaces this
 * service's notificationManager and notification fields, and on completion calls
 * openDownloadedApk, which launches the installer only when the file's package name and signatures
 * match the installed app.
 */
package com.dalbetia.trainticket;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.dalbetia.trainticket.activity.MainTabActivity;
import com.dalbetia.trainticket.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateAppService extends IntentService {


    private int progress = 0;
    private int lastReportedProgress = 0;
    private String apkUrl = AppConfig.apkUrl;
    NotificationManager notificationManager ;
    Notification notification;

    Context context = this;

    /**
     * Built without a Looper argument while the system constructs the service on the main thread,
     * so messages are handled there rather than on the download thread.
     */
    private Handler handler = new UpdateProgressHandler(this);
    private boolean finished;

    public UpdateAppService() {
        super("UpdateAppService");
    }

    // 打开下载好的安装包
    final void openDownloadedApk() {
        File toInstallFile = new File("/sdcard/download/高铁精灵.apk");
        if(!toInstallFile.exists()){
            toInstallFile.mkdirs();
        }
        // An archive that does not match, or cannot be read, is deleted and nothing is opened.
        if (!isSignedLikeThisApp(toInstallFile)) {
            toInstallFile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + toInstallFile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // 安装包必须与当前应用同包名且签名一致
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 通知的初始化
     */
    private void showDownloadNotification() {
        int defaultIcon = R.drawable.ic_launcher;
        String tickerText = "开始下载";
        long when = System.currentTimeMillis();
        // 1.状态栏通知的图标
        notification = new Notification(defaultIcon, tickerText, when);
        // The ongoing flag keeps the user from swiping the notification away while the download
        // runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        //2.下载通知的视图
        RemoteViews remoteViews = new RemoteViews(getPackageName(),R.layout.download_notification_layout);
        remoteViews.setTextViewText(R.id.name, "高铁精灵.apk 正在下载...");
        notification.contentView = remoteViews;
        //3.点击通知会跳转到主界面
        Intent intent = new Intent(this,MainTabActivity.class);// 点击后打开的界面
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentIntent;
    }


    private void downloadApk() {
        try {

            URL url = new URL(apkUrl);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();      //连接指定资源

            // The size comes from the response header; when the header is absent the value is -1,
            // the computed percentage is negative and no progress message is sent.
            int total = conn.getContentLength(); //从头信息中获取资源大小
            int currentBytes = 0;
            InputStream is = conn.getInputStream();//与资源建立输入流通道
            File file = new File("/sdcard/download/");
            if(!file.exists()){
                file.mkdirs();
            }
            File saveFile = new File("/sdcard/download/高铁精灵.apk");
            FileOutputStream os = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1024];
            int len;
            // Example: with a total of 2048 and full 1024-byte reads, the first pass gives 50%,
            // which is sent and stored in lastReportedProgress; the second pass gives 100%.
            do{
                len = is.read(buffer);// 读到buffer中
                currentBytes += len;
                float progressF = (float) currentBytes / (float) total * 100;
                progress = (int)progressF;

                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = progress;
                // 进度每增加1%才通知一次
                if (progress >= lastReportedProgress +1) {
                    handler.sendMessage(msg);
                    lastReportedProgress = progress;
                }
                // End of stream is detected after the progress step, so the -1 returned by read
                // has already been added to currentBytes. Message 0 then tells the handler that
                // the download is done.
                if (len <= 0) {
                    handler.sendEmptyMessage(0);
                    finished = true;
                    break;
                }
                os.write(buffer,0,len);//从buffer中将指定的字节写入输出流
            }while(!finished);
            os.close(); //关闭文件输出流
            is.close(); //关闭与资源连接的输入流
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // The manager and the notification must both exist before onHandleIntent posts the
        // notification, and IntentService runs onHandleIntent only after onCreate.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        showDownloadNotification();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        notificationManager.cancel(0);
        super.onDestroy();
    }




    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager.notify(0,notification);
        downloadApk();
    }
}
