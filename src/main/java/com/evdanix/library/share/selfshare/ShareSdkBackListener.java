package com.evdanix.library.share.selfshare;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Told how a share handed to a platform ended.
 */
public interface ShareSdkBackListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onCancel();
}
