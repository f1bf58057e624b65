/*
 * Holds an activity, a platform name and a listener for one share action. share() passes the name
 * and listener to a new PlatformSharer. shareWithPermission first asks at runtime, through
 * AndPermission, for external storage read and write permission. If granted, it shares and
 * finishes the given activity; if denied, it shows a toast.
 */
package com.evdanix.ssx.lib_common.utils.share;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.PlatformActionListener;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 分享
 */

public class ShareTask {
    private Activity activity = null;
    private String platformName = null;
    private PlatformActionListener listener = null;

    public ShareTask(Activity activity, String platformName, PlatformActionListener listener) {
        this.activity = activity;
        this.platformName = platformName;
        this.listener = listener;
    }
    /**
     * 分享
     */

    public void share() {
        // A new sharer is made on each call, and the listener is set before dispatching.
        PlatformSharer platformSharer = new PlatformSharer();
        platformSharer.setListener(listener);
        platformSharer.shareToPlatform(platformName);


    }


    /**
     * Uses the activity parameter, not the field, to request permission, to finish and to show the
     * toast.
     */
    public void shareWithPermission(final FragmentActivity activity) {
        AndPermission.with(activity)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        onGranted(data);
                    }
                    public void onGranted(List<String> permissions) {
                        //分享图片
                        ShareTask.this.share();
                        // The activity is finished right after share returns, whatever the
                        // platform result.
                        activity.finish();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                onDenied(data);
            }
            public void onDenied(List<String> permissions) {
                // Tells the user to open Settings and turn on file read and write permission in
                // order to share the image.
                Toast.makeText(activity,"分享图片请前往设置打开读写文件权限", Toast.LENGTH_SHORT).show();
            }
        })
                .start();
    }



}
