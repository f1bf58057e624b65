/*
 * Intercepts activity permission requests and results so the app can show an explanation dialog
 * before the system prompt, and skip it once the user has blocked a permission for good. The
 * result hook runs for each system result and stores one boolean per permission, true when it was
 * denied and Android no longer offers a rationale. The request hook reads those same flags from
 * the same SPUtils file to choose between a direct system request and an explanation dialog. A
 * request whose first permission carries the marker suffix bypasses the dialog. The suffix is
 * stripped and the system request is made directly.
 */
package com.evdanix.ssx.app_ssx.ui.welcome;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evdanix.permission_pop.library.ApplyPermissionExplainDialogFragment;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * The Lancet annotations on each method name the Activity method it hooks and extend the hook to
 * subclasses through Scope.ALL.
 */
class PermissionProxy {

    /**
     * Activity 拦截
     */
    @Insert(value = "onRequestPermissionsResult", mayCreateSuper = false)
    @TargetClass(value = "android.app.Activity",scope = Scope.ALL)
    static void onRequestPermissionsResultHook(SSXGuideUserInfoActivity activity, @NonNull int requestCode,
                                               @NonNull String[] permissions, int[] grantResults) {
        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");
        // shouldShowRequestPermissionRationale needs API 23, so below that nothing is recorded and
        // the result is only forwarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                // permissions and grantResults are read as parallel arrays, so index i in one
                // matches index i in the other.
                int grantResult = grantResults[i];
                boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(permission);
                // A denial with no rationale means the user chose not to be asked again. DENIED
                // with rationale false stores true, and GRANTED stores false. A later grant
                // therefore clears an earlier true flag.
                boolean denyAndDontAskAgain = grantResult == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale;
                //用SPUtils记录下用户的选择 : 拒绝了，并且勾选了不在提示
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "permission = " + permission//申请的权限
                        + ", grantResult = " + grantResult//同意 或 拒绝结果
                        + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale//是否应该显示
                );
                Log.d("requestPermissionsProxy", "denyAndDontAskAgain = " + denyAndDontAskAgain//拒绝了，并且勾选了不在提示
                );
            }
        }
        //回调上面的activity的onRequestPermissionsResult方法
        activity.onLocationPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Activity 拦截
     */
    @Proxy("requestPermissions")//方法名
    @TargetClass(value = "android.app.Activity",scope = Scope.ALL)//方法所属的类
    static void requestPermissionsHook(@NonNull SSXGuideUserInfoActivity activity,
                                       String[] permissions,int requestCode) {
        //如果无权就申请

        Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy requestCode = " + requestCode);
        // An empty array is forwarded untouched, because the branch below reads permissions[0].
        if (permissions.length == 0) {
            Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy 骚操作 permissions.length == 0");
            activity.requestPermissions(permissions, requestCode);
        } else {
            String firstPermission = permissions[0];
            // Only the first element is checked for the marker, and the caller's array is edited
            // in place, so the caller sees the stripped name afterwards.
            if (firstPermission.contains("_PERMISSION_IGNORE_EXPLAIN_DIALOG")) {
                permissions[0] = firstPermission.replace("_PERMISSION_IGNORE_EXPLAIN_DIALOG", "");
                for (String permission : permissions) {
                    Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy 骚操作 permission = " + permission);
                }
                activity.requestPermissions(permissions, requestCode);
            } else {
                // The top activity, not the hooked one, is used for permission checks and hosts
                // the dialog, so the dialog appears on whatever screen is in front.
                final Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    // Below API 23 the loop never clears this flag, so the request always goes
                    // straight to the system.
                    boolean allPermissionsIsGranted = true;
                    for (String permission : permissions) {
                        Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy permission = " + permission);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean isGranted = topActivity.checkSelfPermission(permission)
                                    == PackageManager.PERMISSION_GRANTED;
                            Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy isGranted = " + isGranted);
                            if (!isGranted) {
                                //有权限拒绝了
                                allPermissionsIsGranted = false;
                            }
                        }
                    }
                    Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy allPermissionsIsGranted = "
                            + allPermissionsIsGranted);
                    // When every permission is already held, no explanation is needed and the
                    // request passes straight through.
                    if (allPermissionsIsGranted) {
                        activity.requestPermissions(permissions, requestCode);
                    } else {
                        // The loop ends false only when every permission has no rationale and is
                        // flagged as blocked. For example, with A blocked and B never asked, A
                        // sets false and continues. B has no rationale but no flag, so the result
                        // is true and the loop stops. The stored flag is needed because a
                        // never-asked permission also reports no rationale.
                        boolean canShowPermissionDialog = true;
                        for (String permission : permissions) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                boolean shouldShowRequestPermissionRationale = topActivity.shouldShowRequestPermissionRationale(permission);
                                Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy shouldShowRequestPermissionRationale = "
                                        + shouldShowRequestPermissionRationale);
                                if (!shouldShowRequestPermissionRationale) {//不再提示
                                    boolean denyAndDontAskAgain = SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(permission, false);
                                    Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy denyAndDontAskAgain = " + denyAndDontAskAgain);
                                    if (denyAndDontAskAgain) {
                                        canShowPermissionDialog = false;
                                        continue;
                                    }
                                }
                                canShowPermissionDialog = true;
                                //有一个提示 就显示
                                break;
                            }
                        }
                        Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy canShowPermissionDialog = " + canShowPermissionDialog);
                        // If every permission is blocked, an explanation would not help, so the
                        // plain system request is made.
                        if (!canShowPermissionDialog) {
                            activity.requestPermissions(permissions, requestCode);
                        } else {
                            // Summing hash codes makes the id independent of permission order, and
                            // the long prevents the sum from overflowing an int. If the hashes
                            // were 10 and -3, the sum is 7, and the id is "7".hashCode() = 55.
                            long hashSum = 0L;
                            for (String s : permissions) {
                                hashSum += s.hashCode();
                            }
                            int dialogId = String.valueOf(hashSum).hashCode();
                            Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy dialogId = " + dialogId);

                            if (topActivity instanceof FragmentActivity) {

                                String TAG = String.valueOf(dialogId);
                                FragmentActivity fragmentActivity = (FragmentActivity) topActivity;
                                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                                // The id-based tag stops a second dialog from stacking on top when
                                // the same permission set is requested while the first is still
                                // showing.
                                boolean newInstance = fragmentManager.findFragmentByTag(TAG) == null;
                                if (newInstance) {
                                    ApplyPermissionExplainDialogFragment
                                            .newInstance(permissions, requestCode)
                                            .show(fragmentManager, TAG);
                                }
                                Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy ApplyPermissionExplainDialogFragment.showed. newInstance = " + newInstance);
                            } else {
                                // Activities without a support FragmentManager use the legacy
                                // showDialog(id, Bundle) path. The permissions and request code
                                // travel in the Bundle under these two keys.
                                Bundle data = new Bundle();
                                data.putStringArray("DUIA_KEY_PERMISSIONS", permissions);
                                data.putInt("DUIA_KEY_REQUEST_CODE", requestCode);
                                topActivity.showDialog(dialogId, data);

                                Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy ApplyPermissionExplainDialog.showed");
                            }
                        }
                    }
                } else {
                    // A null top activity means utilcode was not initialised, so the system
                    // request is made without any dialog.
                    Log.d("requestPermissionsProxy", "childActivityRequestPermissionsProxy topActivity is null , utilcode库没有init！");
                    activity.requestPermissions(permissions, requestCode);
                }
            }
        }
    }

}
