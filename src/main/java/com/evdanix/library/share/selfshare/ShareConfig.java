/*
 * Holds the content and callbacks for one share as a process-wide singleton that ShareBuilder
 * fills and ShareActivity reads back. show starts ShareActivity in a new task, but only after
 * checking that ShareSDK has registered platforms. getPlatformsList returns a caller-supplied list
 * or builds one on first call: it takes ShareSDK's registered platforms, sorts them by sort id and
 * keeps six known names, each with a label and icon. Because the instance is static, reset or a
 * new ShareBuilder discards everything set before, listeners included.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ToastUtils;
import com.evdanix.library.share.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ShareConfig implements Serializable {
    /**
     * getInstance and reset read and write this without locking.
     */
    static ShareConfig instance;

    /**
     * Creates an empty config on first use or after reset, so it never returns null.
     */
    public static ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    String title;
    String contentText;
    String imgUrl;
    int launcherResId;
    String shareUrl;

    String platform;
    String[] hiddenPlatforms;

    ViewGroup parent;
    /**
     * ShareActivity reads this and selfCallback directly and checks each for null before calling
     * it.
     */
    ShareSdkBackListener shareSdkBackListener;
    ShareSelfCallback selfCallback;

    private List<SharePlatform> platformsList;

    private String imagePath;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getLauncherResId() {
        return launcherResId;
    }

    public void setLauncherResId(int launcherResId) {
        this.launcherResId = launcherResId;
    }


    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }


    public String[] getHiddenPlatforms() {
        return hiddenPlatforms;
    }

    public void setHiddenPlatforms(String[] hiddenPlatforms) {
        this.hiddenPlatforms = hiddenPlatforms;
    }

    /**
     * With no registered platform, a toast says sharing is unsupported and no activity starts.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start it.
     */
    public void show(Context context) {
        if (ShareSDK.getPlatformList() == null ||
                ShareSDK.getPlatformList().length == 0) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public void setSharePlatformsList(List<SharePlatform> platformsList) {
        this.platformsList = platformsList;
    }

    /**
     * Built once and cached, so later calls return the same list until a setter or reset replaces
     * it. If ShareSDK returns null, the empty list is cached as well, and later calls also return
     * empty.
     */
    public List<SharePlatform> getPlatformsList() {

        if (platformsList == null) {
            platformsList = new ArrayList<>();
            Platform[] platformList = ShareSDK.getPlatformList();
            if (platformList == null) {
                return platformsList;
            }
            // Sorting by sort id fixes the grid order: platforms with sort ids 3, 1 and 2 come out
            // as 1, 2, 3 before mapping.
            Arrays.sort(platformList, new PlatformSortComparator());
            for (Platform platform : platformList) {
                String name = platform.getName();
                // Registered platforms other than these six are dropped. Each kept entry gets a
                // null drawable and selfCallBack false through the four-argument constructor.
                if (name.equals(Wechat.NAME)) {
                    platformsList.add(new SharePlatform("微信",
                                                        PlatformIcons.WECHAT,
                                                        Wechat.NAME, null));
                }
                else if (name.equals(WechatMoments.NAME)) {
                    platformsList.add(new SharePlatform("朋友圈",
                                                        PlatformIcons.WECHAT_MOMENTS,
                                                        WechatMoments.NAME, null));
                }
                else if (name.equals(QQ.NAME)) {
                    platformsList.add(new SharePlatform("QQ",
                                                        PlatformIcons.QQ,
                                                        QQ.NAME, null));
                }
                else if (name.equals(QZone.NAME)) {
                    platformsList.add(new SharePlatform("QQ空间",
                                                        PlatformIcons.QZONE,
                                                        QZone.NAME, null));
                }
                else if (name.equals(SinaWeibo.NAME)) {
                    platformsList.add(new SharePlatform("新浪微博",
                                                        PlatformIcons.SINA_WEIBO,
                                                        SinaWeibo.NAME, null));
                }
                else if (name.equals(WechatFavorite.NAME)) {
                    platformsList.add(new SharePlatform("微信收藏",
                                                        PlatformIcons.WECHAT_FAVORITE,
                                                        WechatFavorite.NAME, null));
                }
            }
        }
        return platformsList;
    }

    public void setShareBaseParentView(ViewGroup parent) {
        this.parent = parent;
    }

    ShareContentCustomizeCallback2 shareContentCustomizeCallback;

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback2 callback) {
        this.shareContentCustomizeCallback = callback;
    }

    public void setShareSdkBackListener(ShareSdkBackListener shareSdkBackListener) {
        this.shareSdkBackListener = shareSdkBackListener;
    }
    public void setShareSelfCallBack(ShareSelfCallback selfCallback){
        this.selfCallback=selfCallback;
    }

    class PlatformSortComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            Platform p1 = (Platform) o1;
            Platform p2 = (Platform) o2;

            return comparePlatforms(p1, p2);
        }

        /**
         * Returns -1, 0 or 1 as p1's sort id is less than, equal to or greater than p2's, and 0
         * when either is null.
         */
        public int comparePlatforms(Platform p1, Platform p2) {
            if (p1 == null) {
                return 0;
            }
            if (p2 == null) {
                return 0;
            }
            // Comparing with > and < instead of subtracting means the sign cannot flip from
            // overflow.
            if (p1.getSortId() > p2.getSortId()) {
                return 1;
            }
            else if (p1.getSortId() < p2.getSortId()) {
                return -1;
            }
            else {
                return 0;
            }
        }
    }
}
