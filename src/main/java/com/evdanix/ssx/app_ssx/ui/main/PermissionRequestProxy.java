/*
 * Intercepts Activity.requestPermissions calls through a Lancet proxy so an explanation dialog can
 * appear before the system prompt. The request passes straight through in several cases: the array
 * is empty, its first entry carries the ignore marker, no top activity is known, every permission
 * is already granted, or every permission lacks a rationale and has a stored deny flag. Otherwise
 * a dialog keyed by an id derived from the permissions is shown on the top activity, and the
 * request is not forwarded here.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.permission_pop.library.ApplyPermissionExplainDialogFragment;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class PermissionRequestProxy {

    /**
     * 拦截权限申请，在需要时先展示权限说明弹窗。
     */
    @Proxy("requestPermissions")
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    static void proxyRequestPermissions(@NonNull SSXMainActivity activity
            , String[] permissions
            , int requestCode){
        Log.d("requestPermissionsProxy","childActivityRequestPermissionsProxy requestCode = " + requestCode);
        // An empty array has nothing to explain, and reading permissions[0] below would throw on
        // it.
        if(permissions.length == 0) {
            Log.d("requestPermissionsProxy","childActivityRequestPermissionsProxy 骚操作 permissions.length == 0");
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        String firstPermission = permissions[0];
        // Only the first entry is checked for the marker, and removing it writes into the caller's
        // own array before forwarding.
        if(firstPermission.contains("_PERMISSION_IGNORE_EXPLAIN_DIALOG")) {
            permissions[0] = firstPermission.replace("_PERMISSION_IGNORE_EXPLAIN_DIALOG", "");
            for (String permission : permissions) {
                Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy 骚操作 permission = " + permission);
            }
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        // Grant checks and the dialog use the top activity from the utilcode library, which need
        // not be the activity that made the request.
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();

        if(topActivity == null) {
            Log.d("requestPermissionsProxy","childActivityRequestPermissionsProxy topActivity is null , utilcode库没有init！");
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        /*所有权限是否都获得了*/
        boolean allPermissionsIsGranted = true;
        for (String p : permissions) {
            Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy permission = " + p);
            // Below API 23 nothing is checked, so the flag stays true and the request is forwarded
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean permissionIsGranted = topActivity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy isGranted = " + permissionIsGranted);
                allPermissionsIsGranted = allPermissionsIsGranted && permissionIsGranted;
            }
        }
        Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy allPermissionsIsGranted = " + allPermissionsIsGranted);
        if(allPermissionsIsGranted) {
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        // The flag ends false only when every permission has no rationale to show and a stored
        // deny flag. For [A, B] where A is flagged and B still shows a rationale, A sets false and
        // continues, then B sets true and breaks.
        boolean canShowPermissionDialog = true;
        for (String p : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean shouldShowRequestPermissionRationale = topActivity.shouldShowRequestPermissionRationale(p);
                Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                if(!shouldShowRequestPermissionRationale) {
                    //是否已被用户拒绝并选择了不再询问
                    boolean denyAndDontAskAgain = SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(p, false);
                    Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy denyAndDontAskAgain = " + denyAndDontAskAgain);
                    if(denyAndDontAskAgain) {
                        canShowPermissionDialog = false;
                        continue;
                    }
                }
                //只要有一个权限还能正常申请，就可以展示说明弹窗
                canShowPermissionDialog = true;
                break;
            }
        }
        Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy canShowPermissionDialog = " + canShowPermissionDialog);
        if(!canShowPermissionDialog) {
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        // Adding the hashes in a long cannot overflow, and addition makes the id independent of
        // order. For example, hashes 10 and 20 give 30, and "30".hashCode() is 51*31+48 = 1629.
        long dialogIdLong = 0;
        for (String s : permissions) {
            dialogIdLong += s.hashCode();
        }
        int dialogId = String.valueOf(dialogIdLong).hashCode();
        Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy dialogId = " + dialogId);
        if (topActivity instanceof FragmentActivity) {
            String name = String.valueOf(dialogId);
            androidx.fragment.app.FragmentManager fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
            // The id doubles as the fragment tag, so a repeat request for the same permissions
            // shows nothing new while that dialog is still attached.
            boolean isNewInstance = fragmentManager.findFragmentByTag(name) == null;
            if(isNewInstance) {
                ApplyPermissionExplainDialogFragment.newInstance(permissions, requestCode).show(fragmentManager, name);
            }
            Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy ApplyPermissionExplainDialogFragment.showed. newInstance = " + isNewInstance);
        } else {
            //使用名为dialogId的id先构造Dialog
            Bundle bundle = new Bundle();
            bundle.putStringArray("DUIA_KEY_PERMISSIONS", permissions);
            bundle.putInt("DUIA_KEY_REQUEST_CODE", requestCode);
            // Activity.showDialog passes this id and bundle to the top activity's onCreateDialog,
            // so that activity builds the dialog from these two keys.
            topActivity.showDialog(dialogId, bundle);
            Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy ApplyPermissionExplainDialog.showed" );
        }
    }
}
