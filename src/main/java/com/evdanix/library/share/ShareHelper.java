/*
 * Opens the share panel through ShareLauncher. The ShareParams path first copies the fields into a
 * ShareBuilder and, when platform names are given, narrows the panel to the configured platforms
 * with matching names.
 */
package com.evdanix.library.share;

import android.content.Context;

import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareConfig;
import com.evdanix.library.share.selfshare.ShareLauncher;
import com.evdanix.library.share.selfshare.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the share panel, from a builder or from plain share parameters.
 */
public class ShareHelper {

    public static void share(Context context, ShareBuilder builder) {
        ShareLauncher.launch(context, builder);
    }

    public static void showShare(Context context, ShareBuilder builder) {
        ShareLauncher.launch(context, builder);
    }

    public static void share(Context context, ShareParams params) {
        ShareBuilder builder = new ShareBuilder()
                .withTitle(params.getTitle())
                .withContentText(params.getText())
                .withShareUrl(params.getUrl())
                .withImgUrl(params.getImageUrl())
                .withLauncherResId(params.getIcon());
        // With null names the builder keeps its own platform list; an empty array gives an empty
        // chosen list.
        if (params.getPlatformNames() != null) {
            List<SharePlatform> all = ShareConfig.getInstance().getPlatformsList();
            List<SharePlatform> chosen = new ArrayList<>();
            // The outer loop runs over the configured platforms, so chosen keeps their order, not
            // the order of the names. A name given twice adds that platform twice, and a name that
            // matches no configured platform is skipped.
            for (SharePlatform platform : all) {
                for (String name : params.getPlatformNames()) {
                    if (name.equals(platform.getPlatName())) {
                        chosen.add(platform);
                    }
                }
            }
            builder.withPlatforms(chosen);
        }
        ShareLauncher.launch(context, builder);
    }
}
