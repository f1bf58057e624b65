/*
 * Has two paths. launch with a builder builds the share panel and shows it. launch with a config
 * and one platform fills SDK ShareParams from the config, picks image or webpage type, lets the
 * config's customize callback edit the params, attaches a listener and starts the share. That
 * second path returns without any action when the SDK has no platform of the given name.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Opens the share panel for a builder, and hands the configured content to one platform.
 */
public class ShareLauncher {

    public static void launch(Context context, ShareBuilder builder) {
        builder.build().show(context);
    }

    public static void share(Context context, ShareBuilder builder) {
        launch(context, builder);
    }

    public static void launch(final Context context, ShareConfig config, SharePlatform sharePlatform,
                              final ShareSdkBackListener listener) {
        Platform platform = ShareSDK.getPlatform(sharePlatform.getPlatName());
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(config.getTitle());
        params.setText(config.getContentText());
        params.setUrl(config.getShareUrl());
        // The share url is also used as the title link.
        params.setTitleUrl(config.getShareUrl());
        if (!TextUtils.isEmpty(config.getImagePath())) {
            params.setImagePath(config.getImagePath());
        }
        if (!TextUtils.isEmpty(config.getImgUrl())) {
            params.setImageUrl(config.getImgUrl());
        }
        // Image type is chosen only when there is no share url and at least one image source. For
        // example, a local path with an empty url gives SHARE_IMAGE, while any url gives
        // SHARE_WEBPAGE even when images are set.
        if (TextUtils.isEmpty(config.getShareUrl())
                && (!TextUtils.isEmpty(config.getImagePath()) || !TextUtils.isEmpty(config.getImgUrl()))) {
            params.setShareType(Platform.SHARE_IMAGE);
        } else {
            params.setShareType(Platform.SHARE_WEBPAGE);
        }
        // Runs after all defaults are set, so the callback can override any of them, including the
        // share type.
        if (config.shareContentCustomizeCallback != null) {
            config.shareContentCustomizeCallback.onShare(platform, params);
        }
        // Completion and cancel are passed on only when listener is not null; errors show a toast
        // and are not passed to listener.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (listener != null) {
                    listener.onComplete(platform, action, res);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Called last, after the listener is attached, so the result of this share reaches that
        // listener.
        platform.share(params);
    }
}
