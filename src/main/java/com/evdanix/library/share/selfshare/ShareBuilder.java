/*
 * Fluent front end for the ShareConfig singleton. Construction resets the shared instance and
 * takes a fresh one, each with method writes one field and returns the builder, and build returns
 * that same instance. Because the config is global, a second builder replaces the config the first
 * one was filling. ShareActivity reads whichever instance is current when it starts.
 */
package com.evdanix.library.share.selfshare;

import java.util.List;

public class ShareBuilder {

    ShareConfig config = null;

    /**
     * Reset must come first; without it, getInstance would return the previous share's values.
     */
    public ShareBuilder() {
        ShareConfig.reset();
        config = ShareConfig.getInstance();
    }


    public ShareBuilder withTitle(String title) {
        config.setTitle(title);
        return this;
    }

    public ShareBuilder withContentText(String contentText) {
        config.setContentText(contentText);
        return this;
    }


    public ShareBuilder withImgUrl(String imgUrl) {
        config.setImgUrl(imgUrl);
        return this;
    }

    public ShareBuilder withImagePath(String imagePath) {
        config.setImagePath(imagePath);
        return this;
    }


    public ShareBuilder withLauncherResId(int launcherResId) {
        config.setLauncherResId(launcherResId);
        return this;
    }

    public ShareBuilder withShareUrl(String shareUrl) {
        config.setShareUrl(shareUrl);
        return this;
    }


    public ShareBuilder withHiddenPlatforms(String... hiddenPlatforms) {
        config.setHiddenPlatforms(hiddenPlatforms);
        return this;
    }


    /**
     * A list set here replaces the one getPlatformsList would build from ShareSDK, so its order
     * and entries are what the grid shows.
     */
    public ShareBuilder withPlatforms(List<SharePlatform> platformsList) {
        config.setSharePlatformsList(platformsList);
        return this;
    }

    public ShareBuilder withShareSdkBackListener(ShareSdkBackListener shareSdkBackListener) {
        config.setShareSdkBackListener(shareSdkBackListener);
        return this;

    }

    /**
     * Returns the live singleton, not a copy, so later builder calls still change it.
     */
    public ShareConfig build() {
        return config;
    }

    public ShareBuilder withContentCustomizeCallback(ShareContentCustomizeCallback2 callback) {
        config.setShareContentCustomizeCallback(callback);
        return this;
    }


    public ShareBuilder withSelfCallback(ShareSelfCallback selfCallback){
        config.setShareSelfCallBack(selfCallback);
        return this;
    }
}
