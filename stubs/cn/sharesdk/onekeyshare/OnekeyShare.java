// Stand-in for ShareSDK / MobSDK (mob.com, not served).
// Collects the content, lets the customize callback adjust it, and hands it to the chosen platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) { params.setTitle(title); }
    public void setText(String text) { params.setText(text); }
    public void setUrl(String url) { params.setUrl(url); }
    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }
    public void setImagePath(String imagePath) { params.setImagePath(imagePath); }
    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }
    public void setPlatform(String platform) { this.platform = platform; }
    public void disableSSOWhenAuthorize() { }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        // With no platform set, this stub shows nothing, while the real OnekeyShare opens its
        // panel of platforms to pick from.
        if (platform == null) {
            return;
        }
        Platform target = ShareSDK.getPlatform(platform);
        if (target == null) {
            return;
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        target.share(params);
    }
}
