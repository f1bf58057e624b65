/*
 * Wraps AndPermission runtime requests behind a two-method listener. If every requested permission
 * is already held, onGranted is called synchronously. Otherwise a request is started and its grant
 * or denial results are forwarded to the listener. Any throwable along the way shows a toast
 * instead, and the listener then gets no callback at all.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 权限申请帮助类
 */
public class PermissionHelper {
    public static void requestPermissions(Context context, final PermissionListener permissionListener, @NonNull String... permissions) {
        try {
            if (com.yanzhenjie.permission.AndPermission.hasPermissions(context, permissions)) {
                if (permissionListener != null) {
                    permissionListener.onGranted();
                }
            } else {
                // Uses the activity tracked by TopActivityManager when one is still alive, so the
                // request is raised from the foreground screen. It falls back to the caller's
                // context otherwise.
                Context realContext = TopActivityManager.getInstance().getTopActivity() == null
                        ? context
                        : TopActivityManager.getInstance().getTopActivity();
                com.yanzhenjie.permission.AndPermission.with(realContext).runtime().permission(permissions)
                        .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(List<String> grantPermissions) {
                                if (permissionListener != null) {
                                    permissionListener.onGranted();
                                }
                            }
                        }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        if (permissionListener != null) {
                            // Receives only the permissions that were not granted.
                            permissionListener.onDenied(deniedPermissions);
                        }
                    }
                }).start();
            }
        }catch (Throwable e) {
            // Reached by anything thrown above, including an invalid context, and swallowed here.
            ToastUtils.showToast("权限获取异常");
        }

    }

    public interface PermissionListener {
        /**
         * 所有权限授予允许
         */
        void onGranted();

        /**
         * 存在权限未被授予
         *
         * @param deniedPermissions 没有被授权的权限
         */
        void onDenied(List<String> deniedPermissions);
    }
}
