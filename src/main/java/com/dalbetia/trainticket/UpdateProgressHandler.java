/*
 * Applies download progress messages from UpdateAppService to its id-0 notification. Message 0
 * cancels the notification and opens the downloaded APK. Message 1 either updates the percentage
 * text and progress bar in the custom view or, at 100% and above, replaces the service's
 * notification with a completion entry that opens the main tab screen.
 */
package com.dalbetia.trainticket;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.dalbetia.trainticket.activity.MainTabActivity;

class UpdateProgressHandler extends Handler
{

    /**
     * Back-reference whose notificationManager, notification and context fields are read and
     * written directly.
     */
    final UpdateAppService service;

    UpdateProgressHandler(UpdateAppService service)
    {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
        case 0:
            // 下载结束，打开安装包
            service.notificationManager.cancel(0);
            service.openDownloadedApk();
            break;
        case 1:
            int percent = message.arg1;
            if(percent < 100)
            {
                RemoteViews remoteViews = service.notification.contentView;
                remoteViews.setTextViewText(R.id.tv_progress, percent + "%");
                remoteViews.setProgressBar(R.id.progressbar, 100, percent, false);
            } else
            {
                System.out.println("下载完毕!!!!!!!!!!!");
                Intent intent = new Intent(service.context, MainTabActivity.class);
                // This extra tells MainTabActivity which tab to show.
                intent.putExtra("TabFlag", R.id.radio_button_ticketorder);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(service.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // A new auto-cancel entry replaces the ongoing one with its custom view.
                service.notification = new Notification.Builder(service.context).setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("下载完成").setContentText("文件已下载完毕").setAutoCancel(true)
                        .setContentIntent(pendingIntent).build();
            }
            // Re-posting under the same id is what makes the changed RemoteViews, or the new
            // completion entry, appear.
            service.notificationManager.notify(0, service.notification);
            break;
        default:
            break;
        }
    }
}
