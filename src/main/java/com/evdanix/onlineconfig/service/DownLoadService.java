/*
 * Downloads an APK from the URL passed in the start intent and writes it into
 * EnvironmentConfig.downloadDir under the package name. While bytes arrive it shows a foreground
 * notification with a progress bar, and when the file is complete it opens the system installer.
 * onStartCommand calls startDownload, which subscribes on an I/O thread and then calls
 * showNotification to set the notification fields that progress updates use. Success, failure and
 * a null body all end by cancelling the notification and stopping the service, and failures also
 * show a toast on the main thread.
 */
package com.evdanix.onlineconfig.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.evdanix.onlineconfig.R;
import com.evdanix.onlineconfig.config.EnvironmentConfig;
import com.evdanix.onlineconfig.provider.DownLoadProvider;
import com.evdanix.onlineconfig.retrofit.OnlineConfigClients;
import com.evdanix.onlineconfig.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownLoadService extends Service {

    /**
     * Application context, set in onCreate and used for the toast, the notification, the install
     * activity and stopping the service.
     */
    public Context context;

    private final String channelId = "online_update_id";
    private final String channelName = "online_update_name";
    private final int notificationId = 100;
    private String apkUrl;
    /**
     * Set in onCreate to the package name plus ".apk"; for example, com.example.app becomes
     * com.example.app.apk.
     */
    private String apkFileName;
    /**
     * Highest percentage shown so far. It only grows within one service instance, so each
     * percentage causes at most one notification update.
     */
    private int downloadProgress = 0;

    private Disposable downloadDisposable;
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        apkFileName = context.getPackageName() + ".apk";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // With START_STICKY a system restart can deliver a null intent; apkUrl then keeps
            // whatever value it already held.
            apkUrl = intent.getStringExtra("apkurl");
        }
        startDownload();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload() {
        // A repeated start command while a download is still subscribed is ignored, so only one
        // download runs at a time.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            return;
        }

        // Both subscribeOn and observeOn use the io scheduler, so onNext and the file writing run
        // off the main thread.
        OnlineConfigClients.getPlainApi().downloadFile(apkUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Kept so that startDownload can tell whether a download is still in
                        // progress.
                        downloadDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ResponseBody responseBody) {
                        saveApk(responseBody);
                    }

                    // Writes the body to disk in 1 KB chunks and reports progress. Then it
                    // installs the file, and in finally it closes the streams, cancels the
                    // notification and stops the service, whether the copy succeeded or threw.
                    public void saveApk(@io.reactivex.annotations.NonNull ResponseBody body) {
                        InputStream is = null;
                        BufferedInputStream bis = null;
                        FileOutputStream fos = null;
                        if (body != null) {
                            try {
                                File file = new File(EnvironmentConfig.downloadDir);
                                is = body.byteStream();
                                // An existing download directory is deleted with all its contents
                                // and recreated, so only the new APK is left in it.
                                if (!file.exists()) {
                                    file.mkdirs();
                                } else {
                                    FileUtils.deleteRecursively(file);
                                    file.mkdirs();
                                }
                                File apkFile = new File(file, apkFileName);
                                fos = new FileOutputStream(apkFile);
                                bis = new BufferedInputStream(is);

                                byte[] buffer = new byte[1024];
                                int len;
                                long total = 0;
                                while ((len = bis.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                    total += len;

                                    // Converts bytes to a percentage. For example, with
                                    // contentLength 2,000,000 the divisor is 20,000, so total
                                    // 500,000 gives 25. An unknown length of -1 makes the divisor
                                    // -0.01, so progress is negative and no update is posted.
                                    int progress = (int) (total / (body.contentLength() / 100D));
                                    if (progress > downloadProgress) {
                                        downloadProgress = progress;
                                        // RemoteViews and notify calls are posted to the main
                                        // thread. They use the remoteViews, notificationManager
                                        // and notificationBuilder fields, which are set by
                                        // showNotification after the subscription.
                                        Observable.just(progress).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Integer>() {
                                                    @Override
                                                    public void accept(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                                                        updateProgress(integer);
                                                    }

                                                    public void updateProgress(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                                                        remoteViews.setProgressBar(R.id.online_update_notification_progress, 100, integer, false);
                                                        notificationManager.notify(notificationId, notificationBuilder.build());
                                                    }
                                                });
                                    }
                                }
                                // The data is flushed before the installer opens, so the installer
                                // reads the whole file.
                                fos.flush();
                                installApk(apkFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A toast needs a Looper thread, so it is shown from a
                                // subscription on the main thread rather than on the I/O thread
                                // where the failure happened.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                                        Toast.makeText(context, "网络不稳定,下载失败", Toast.LENGTH_SHORT).show();
                                    }
                                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                            } finally {
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                    if (bis != null) {
                                        bis.close();
                                    }
                                    if (is != null) {
                                        is.close();
                                    }
                                    // The service is stopped right after the installer activity
                                    // starts; the installer runs on its own.
                                    notificationManager.cancel(notificationId);
                                    stopDownloadService();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // With no body there is nothing to save, so the notification is
                            // removed and the service stops without a message.
                            notificationManager.cancel(notificationId);
                            stopDownloadService();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // On network or HTTP failure the toast, the notification cancel and the
                        // service stop all run together on the main thread.
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                                Toast.makeText(context, "网络不稳定,下载失败", Toast.LENGTH_SHORT).show();
                                notificationManager.cancel(notificationId);
                                stopDownloadService();
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    }

                    // Left empty because saveApk already does the cleanup after the single emitted
                    // body.
                    @Override
                    public void onComplete() {

                    }
                });
        // Runs right after the subscribe call and fills the notification fields that the progress
        // updates later read.
        showNotification();
    }

    /**
     * 停止下载服务
     */
    public void stopDownloadService() {
        // Uses an explicit intent for this class, so only this service is stopped.
        Intent stopIntent = new Intent(context, DownLoadService.class);
        context.stopService(stopIntent);
    }

    /**
     * Creates a silent channel on Android O and later, builds a custom RemoteViews layout with
     * icon and app name, and posts it under notificationId. On O and later the service is also
     * moved to the foreground with the same notification.
     */
    private void showNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O, and a builder's channel id must refer
        // to a created channel there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.online_update_notification);
        remoteViews.setImageViewResource(R.id.online_update_notification_icon, R.drawable.config_notification_icon);
        remoteViews.setTextViewText(R.id.online_update_notification_appname, context.getResources().getString(R.string.online_app_name));
        remoteViews.setTextColor(R.id.online_update_notification_appname, context.getResources().getColor(R.color.online_config_dialog_title));

        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.config_notification_icon)
                .setContentTitle((CharSequence) context.getResources().getString(R.string.online_app_name))
                .setContentText(context.getResources().getString(R.string.downloading))
                .setAutoCancel(true)
                .setSound((Uri) null)
                .setChannelId(channelId)
                .setVibrate(new long[]{0})
                .setContent(remoteViews)
                .setSmallIcon(R.drawable.config_notification_icon);

        notificationManager.notify(notificationId, notificationBuilder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same id as notify, so later progress updates replace this foreground
            // notification instead of adding a new one.
            startForeground(notificationId, notificationBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // notificationManager is null if showNotification never ran.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * 安装app
     *
     * @param file 要安装的文件
     */
    private void installApk(File file) {
        // A missing file returns without action, so nothing is launched.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is required to start an activity from a service context, which has no task of
        // its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        setApkIntentData(this, intent, "application/vnd.android.package-archive", file, true);
        context.startActivity(intent);
    }

    /**
     * 设置 APK Intent 数据
     *
     * @param type    MIME 类型
     * @param isWrite 是否同时授予写权限
     */
    public static void setApkIntentData(Context context, Intent intent, String type, File file, boolean isWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getApkUri(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    /**
     * 获取APK文件地址
     */
    public static Uri getApkUri(Context context, File file) {
        // The branch matches setApkIntentData: a content Uri from N onward, a file Uri before.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getFileProviderUri(context, file) : Uri.fromFile(file);
    }

    /**
     * 获取 FileProvider Uri
     */
    public static Uri getFileProviderUri(Context context, File file) {
        // The authority is the package name plus ".online.downloadprovider"; for example,
        // com.example.app gives com.example.app.online.downloadprovider.
        return DownLoadProvider.getUriForFile(context, context.getPackageName() + ".online.downloadprovider", file);
    }
}
