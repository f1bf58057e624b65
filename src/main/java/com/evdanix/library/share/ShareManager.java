package com.evdanix.library.share;

import android.content.Context;

import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareLauncher;

/**
 * Opens the share panel for a builder.
 */
public class ShareManager {
    public static void share(Context context, ShareBuilder builder) {
        ShareLauncher.launch(context, builder);
    }
}
