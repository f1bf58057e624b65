package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

/**
 * Adjusts the content for the chosen platform just before it is shared.
 */
public interface ShareContentCustomizeCallback2 {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
