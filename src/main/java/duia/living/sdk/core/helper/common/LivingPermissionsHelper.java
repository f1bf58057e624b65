/*
 * Asks for microphone and camera permission before hands-up. The listener runs at once when both
 * are already granted, or after the user grants them. A denial shows a toast and does not call the
 * listener. Any Throwable is logged and swallowed, which also skips the listener.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;

import com.evdanix.tool_core.helper.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

/**
 * 申请权限助手
 */
public class LivingPermissionsHelper {
    /**
     * 申请权限
     */
    public void checkHandupPermission(final Activity activity, final LivingHandsUpPermission handsUpPermissionLisenter) {
        final String[] permissions = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
        try {
            // Prompts only when at least one of the two permissions is missing.
            if (!AndPermission.hasPermissions(activity, permissions)) {
                AndPermission.with(activity)
                        .runtime()
                        .permission(permissions)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(Object permissions) {
                                Logger.e("权限申请--？true");
                                if (handsUpPermissionLisenter != null)
                                    handsUpPermissionLisenter.ownAllPermission();
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(Object permissions) {
                                Logger.e("权限申请--？false");
                                ToastUtils.showShort("缺少必要权限！");
                            }
                        })
                        .start();
            } else {
                Logger.e("拥有所有权限");
                if (handsUpPermissionLisenter != null)
                    handsUpPermissionLisenter.ownAllPermission();
            }
        } catch (Throwable e) {
            Logger.e("拥有所有权限异常" + e.getMessage());
        }
    }

    /**
     * 拥有所有权限
     */
    public interface LivingHandsUpPermission {
        void ownAllPermission();
    }


}
