/*
 * Counts broadcasts that say a video download finished or failed, and posts one notification once
 * the results counted so far reach the batch size stored under the "downloadsize" preference. Both
 * counters are static, so every instance of this receiver in the process adds to the same totals.
 * A notice is posted only when NetworkUtils2.canShowNotification allows it, and tapping it opens
 * NewCacheActivity. Id 201 reports a fully finished batch and id 202 reports failures, so a later
 * notice of either kind replaces the one shown under the same id.
 */
package com.evdanix.video.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evdanix.video.ResIds;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;

/**
 * 类描述：通知栏提示下载情况
 */
public class DownloadFinishReceiver extends BroadcastReceiver{
    /**
     * Registered as a channel on Android 8 and later, and passed to the builder on every version.
     */
    static final String CHANNEL_ID = "video_download";

    /**
     * Shared by all instances because it is static, so each broadcast sees the totals left by
     * earlier ones.
     */
    static int finishedCount = 0;
    static int failedCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read again on every broadcast; with the default 0, the very first finish already meets
        // finishedCount >= downloadSize.
        int downloadSize = PreferenceUtils.getInt(context, "downloadsize", 0);
        // Actions are the package name plus a suffix from VideoConfig, so only broadcasts built
        // with this app's package name match.
        if (intent.getAction().equals(context.getPackageName()+ VideoConfig.ACTION_DOWNLOAD_FINISH)) {//下载完成
            finishedCount++;
            // Example: with downloadSize 3, the third finish broadcast makes finishedCount 3 and
            // the success notice appears; each later finish posts it again under id 201.
            if (finishedCount >= downloadSize){
                if(NetworkUtils2.canShowNotification(context)){
                    showNotification(context, context.getString(ResIds.StringRes2.app_name),"您下载的" + downloadSize + "个视频已完成，请查看~",201);
                }
            } else if (failedCount > 0 && finishedCount + failedCount >= downloadSize) {
                // This branch runs when the last result of a mixed batch is a finish: with size 3
                // and one failure, the second finish makes 2 + 1 = 3, so the failure notice is
                // posted instead of the success one.
                if(NetworkUtils2.canShowNotification(context)){
                    showNotification(context, context.getString(ResIds.StringRes2.app_name), "视频下载失败，点击查看", 202);
                }
            }
        }else if(intent.getAction().equals(context.getPackageName()+ VideoConfig.ACTION_DOWNLOAD_FAIL)) {//下载失败
            failedCount++;
            // Failures are counted apart from finishes, but a batch with mixed results is judged
            // by the sum of both counts.
            if (finishedCount + failedCount >= downloadSize){
                if(NetworkUtils2.canShowNotification(context)){
                    showNotification(context, context.getString(ResIds.StringRes2.app_name), "视频下载失败，点击查看", 202);
                }
            }
        }
    }

    /**
     * Opens NewCacheActivity. The request code is the app_name resource id, so every notice from
     * this class uses the same PendingIntent slot, and the caller chooses the flag.
     */
    public PendingIntent createContentIntent(Context context,int flag) {
        return  PendingIntent.getActivity(context, ResIds.StringRes2.app_name, new Intent(context, NewCacheActivity.class), flag);
    }

    /**
     * Gets the NotificationManager, makes sure the channel exists, then builds the notice and
     * posts it under notifyId. Posting again with the same id replaces the visible notice.
     */
    public void showNotification(Context context, String title,String message,int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Since Android 8 a notice is shown only on a channel of the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this for every notice does no harm: for an id that already exists, the
            // system keeps the channel and at most updates its name.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(ResIds.StringRes2.video_download_channel),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // setDefaults(0) turns off the default sound, vibration and lights. Priority 2 is
        // PRIORITY_MAX, which only matters below Android 8, where channels do not exist.
        builder.setContentTitle((CharSequence) title)
                .setContentText(message)
                // an app that targets Android 12 or later says whether its PendingIntent is mutable
                .setContentIntent(createContentIntent(context, PendingIntent.FLAG_IMMUTABLE))
                .setWhen(System.currentTimeMillis())
                .setDefaults(0)
                .setAutoCancel(true)
                .setPriority(2)
                .setSmallIcon(ResIds.DrawableRes2.ic_launcher);

        Notification notification = builder.build();
        // The assignment replaces the flags the builder set, so auto-cancel is the only flag left.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyId, notification);
    }

}
