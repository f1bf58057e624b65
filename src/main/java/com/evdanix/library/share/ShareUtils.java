/*
 * Builds a ShareBuilder from page fields and opens the panel through ShareLauncher. A customize
 * callback of the onekeyshare type is wrapped in this library's ShareContentCustomizeCallback2,
 * because that is the type the builder takes.
 */
package com.evdanix.library.share;

import android.content.Context;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareContentCustomizeCallback2;
import com.evdanix.library.share.selfshare.ShareLauncher;

import cn.sharesdk.framework.Platform;

/**
 * Shares a web page (title, text, link, image) through the share panel.
 */
public class ShareUtils {

    public static void share(Context context, String title, String text, String url, String imageUrl) {
        showShare(context, title, text, url, imageUrl, null);
    }

    public static void showShare(Context context, String title, String text, String url, String imageUrl,
                                 final ShareContentCustomizeCallback callback) {
        ShareBuilder builder = new ShareBuilder()
                .withTitle(title)
                .withContentText(text)
                .withShareUrl(url)
                .withImgUrl(imageUrl);
        // With no callback the builder gets none, so ShareLauncher shares the content without
        // changes.
        if (callback != null) {
            builder.withContentCustomizeCallback(new ShareContentCustomizeCallback2() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    callback.onShare(platform, paramsToShare);
                }
            });
        }
        ShareLauncher.launch(context, builder);
    }
}
