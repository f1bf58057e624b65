/*
 * Builds image share parameters from the ShareContent instance each time share is called and sends
 * them through the ShareSDK platform named by the subclass. Subclasses pass only the listener and
 * a platform name. The listener is set on the platform before sharing, so completion, error and
 * cancel callbacks reach it.
 */
package com.evdanix.ssx.lib_common.utils.share.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evdanix.ssx.lib_common.utils.share.ShareContent;
import com.mob.MobSDK;

/**
 * Shares the app's share image (ShareContent: title, text, image) to one ShareSDK platform; the
 * outcome goes to the listener.
 */
public abstract class ImageSharer {
    private final PlatformActionListener listener;
    private final String platformName;

    protected ImageSharer(PlatformActionListener listener, String platformName) {
        this.listener = listener;
        this.platformName = platformName;
    }

    public void share() {
        ShareContent content = ShareContent.getInstance(MobSDK.getContext());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(content.getTitle());
        sp.setText(content.getText());
        sp.setImageUrl(content.getImageUrl());
        sp.setImagePath(content.getImagePath());
        // SHARE_IMAGE tells the platform to send the image; the URL and the local path are both
        // passed as given.
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
