/*
 * Requests read and write storage permissions through RxPermissions and reports one boolean to the
 * caller. requestStoragePermission picks the top activity, requestStoragePermissionFrom filters
 * the result, and requestPermissions does the subscription. When the request is denied and the
 * system would not show a rationale for both permissions, the caller gets no callback. A dialog
 * instead offers to open the app's settings page.
 */
package com.evdanix.library.share.selfshare;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.evdanix.library.share.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * 存储权限请求工具类
 * 统一处理存储权限申请逻辑
 */
public class StoragePermissionHelper {

    /**
     * 检查并请求读写存储权限（从当前Activity调用）
     * @param callback 权限请求结果回调，true表示有权限，false表示无权限
     */
    public static void requestStoragePermission(final PermissionResultCallback callback) {
        // When the top activity is null or not a FragmentActivity, nothing is requested and the
        // callback is never called.
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (currentActivity instanceof FragmentActivity) {
            requestStoragePermissionFrom((FragmentActivity) currentActivity, callback);
        }
    }

    /**
     * 检查并请求读写存储权限（从指定Activity调用）
     * @param callback 权限请求结果回调，true表示有权限，false表示无权限
     */
    public static void requestStoragePermissionFrom(final FragmentActivity activity,
                                                     final PermissionResultCallback callback) {
        requestPermissions(activity, new PermissionResultCallback() {
            @Override
            public void onResult(boolean granted) {
                // A denial reaches the callback only when both permissions still allow a
                // rationale, which Android reports after an ordinary denial. For example, granted
                // gives callback(true), and denied with both rationales allowed gives
                // callback(false). Denied with either rationale false, as after a do-not-ask-again
                // denial, shows only the dialog.
                if (granted || (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    if (callback != null) {
                        callback.onResult(granted);
                    }
                } else {
                    showPermissionDialog(activity);
                }
            }
        },
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * 请求指定的权限
     * @param activity FragmentActivity实例
     * @param callback 权限请求结果回调
     * @param permissions 需要申请的权限列表（可变参数）
     */
    public static void requestPermissions(FragmentActivity activity,
                                          final PermissionResultCallback callback,
                                          String... permissions) {
        // A new RxPermissions is built per call; request emits a Boolean that is true only when
        // every listed permission is granted.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (callback != null) {
                    callback.onResult(aBoolean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error in the permission stream is reported as a denial, so the caller still
                // gets a result.
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * 显示权限申请对话框
     */
    private static void showPermissionDialog(Activity activity) {
        // A null app name becomes empty, so the formatted strings below never show null.
        String appName = AppUtils.getAppName();
        if (appName == null) {
            appName = "";
        }
        // 限制应用名称长度，防止显示过长
        if (appName.length() > 8) {
            // For example, a ten-character name keeps its first eight characters followed by two
            // dots.
            appName = appName.substring(0, 8) + "..";
        }

        PermissionDialog dialog = new PermissionDialog(
                activity,
                activity.getString(R.string.duia_share_file_permission_dialog_title, appName),
                activity.getString(R.string.duia_share_file_permission_dialog_content, appName),
                activity.getString(R.string.duia_share_file_permission_dialog_confirm),
                activity.getString(R.string.duia_share_file_permission_dialog_cancel),
                new PermissionDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Opens the system app details page, where the user can grant the
                        // permission by hand; no result is sent back to the original callback.
                        PermissionUtils.launchAppDetailsSettings();
                    }

                    @Override
                    public void onCancel() {
                        // 用户取消操作，不做处理
                    }
                }
        );
        dialog.show();
    }

    /**
     * 权限请求结果回调接口
     */
    public interface PermissionResultCallback {
        /**
         * 权限请求结果回调
         * @param granted 是否已授予权限
         */
        void onResult(boolean granted);
    }
}
