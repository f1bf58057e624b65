/*
 * Intercepts Activity.requestPermissions through a Lancet @Proxy hook and may show an explanation
 * dialog before the system prompt. The call passes straight to the system when the array is empty,
 * when the first name carries the dialog's marker, when no top activity is known, when every
 * permission is granted, or when none can still be requested. Otherwise it shows
 * ApplyPermissionExplainDialogFragment on a FragmentActivity, or uses Activity.showDialog
 * elsewhere. Tapping that dialog calls this method again with the marker, which completes the
 * request.
 */
package com.evdanix.permission_pop.library;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 申请权限时，尝试申请前弹窗提示申请原因
 */
class RequestPermissionsProxy {
    @Proxy(value = "requestPermissions")
    @TargetClass(value = "android.app.Activity", scope = Scope.SELF)
    static void proxyRequestPermissions(@NonNull Activity activity, String[] permissions, int requestCode) {
        Log.d("requestPermissionsProxy", "requestPermissionsProxy requestCode = " + requestCode);
        // Empty arrays go straight through, which makes reading permissions[0] below possible.
        if (permissions.length == 0) {
            Log.d("requestPermissionsProxy", "requestPermissionsProxy permissions.length == 0 ");
            activity.requestPermissions(permissions, requestCode);
            return;
        } else {
            String firstPermission = permissions[0];
            // The marker means the explanation dialog already ran. It is stripped from element 0
            // so the system sees the real name.
            if (firstPermission.contains("_PERMISSION_IGNORE_EXPLAIN_DIALOG")) {
                //说明弹窗发起的再次申请：去掉标记后直接申请
                permissions[0] = firstPermission.replace("_PERMISSION_IGNORE_EXPLAIN_DIALOG", "");
                for (String permission : permissions) {
                    Log.d("requestPermissionsProxy", "requestPermissionsProxy 骚操作 permission = " + permission);
                }
                activity.requestPermissions(permissions, requestCode);
                return;
            }
        }


        // Checks use utilcode's top activity, which can differ from the calling activity. A null
        // result sends the request on without explanation.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            Log.d("requestPermissionsProxy", "requestPermissionsProxy topActivity is null , utilcode库没有init！");
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        // Below API 23 the check is skipped and this stays true, so older systems always take the
        // direct path.
        boolean allPermissionsIsGranted = true;
        for (String permission : permissions) {
            Log.d("requestPermissionsProxy", "requestPermissionsProxy permission = " + permission);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isGranted = topActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                Log.d("requestPermissionsProxy", "requestPermissionsProxy isGranted = " + isGranted);
                if (!isGranted) {
                    allPermissionsIsGranted = false;
                }

            }
        }
        Log.d("requestPermissionsProxy", "requestPermissionsProxy allPermissionsIsGranted = " + allPermissionsIsGranted);
        // With everything granted there is nothing to explain, but the request still goes to the
        // system so the caller gets its result callback.
        if (allPermissionsIsGranted) {
            activity.requestPermissions(permissions, requestCode);
            return;
        }


        //任一权限可申请时才弹出说明
        boolean canShowPermissionDialog = true;
        // Stops at the first permission that can still be requested, leaving the flag true. The
        // flag ends false only when every permission has no rationale and a stored don't-ask-again
        // flag.
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean canRequest = topActivity.shouldShowRequestPermissionRationale(permission);
                Log.d("requestPermissionsProxy", "requestPermissionsProxy shouldShowRequestPermissionRationale = " + canRequest);
                if (!canRequest) {
                    boolean denyAndDontAskAgainFlag = SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(permission, false);
                    Log.d("requestPermissionsProxy", "requestPermissionsProxy denyAndDontAskAgain = " + denyAndDontAskAgainFlag);

                    canRequest = !denyAndDontAskAgainFlag;
                }
                if (!canRequest) {
                    canShowPermissionDialog = false;
                } else {
                    canShowPermissionDialog = true;
                    break;
                }
            }
        }
        Log.d("requestPermissionsProxy", "requestPermissionsProxy canShowPermissionDialog = " + canShowPermissionDialog);
        // With no requestable permission, the request is passed on without a dialog.
        if (!canShowPermissionDialog) {
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        // Summing name hashes makes the id independent of order, so the same set in any order maps
        // to one tag and a repeat call finds the dialog already up. For example, two names whose
        // hashes sum to 5 use the hash of "5".
        long sum = 0;
        for (String permission : permissions) {
            sum += permission.hashCode();
        }
        int dialogId = String.valueOf(sum).hashCode();
        Log.d("requestPermissionsProxy", "requestPermissionsProxy dialogId = " + dialogId);
        if (topActivity instanceof FragmentActivity) {
            String tag = String.valueOf(dialogId);
            FragmentManager supportFragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
            // An existing fragment under this tag means the explanation is showing, so no second
            // copy is added.
            Fragment dialogFragment = supportFragmentManager.findFragmentByTag(tag);
            boolean newInstance = dialogFragment == null;
            if (newInstance) {// 不存在则创建
                dialogFragment = ApplyPermissionExplainDialogFragment.newInstance(permissions, requestCode);
                ((ApplyPermissionExplainDialogFragment) dialogFragment).show(supportFragmentManager, tag);
            }
            Log.d("requestPermissionsProxy", "requestPermissionsProxy ApplyPermissionExplainDialogFragment.showed. newInstance = " + newInstance);
        } else {
            // showDialog hands dialogId and these args to the activity's onCreateDialog(int,
            // Bundle), using the same keys the fragment reads.
            Bundle args = new Bundle();
            args.putStringArray("DUIA_KEY_PERMISSIONS", permissions);
            args.putInt("DUIA_KEY_REQUEST_CODE", requestCode);
            topActivity.showDialog(dialogId, args);
            Log.d("requestPermissionsProxy", "requestPermissionsProxy ApplyPermissionExplainDialog.showed");
        }

    }
}
