/*
 * Drawable ids of the share panel's platform icons, one per platform, read as static constants.
 */
package com.evdanix.library.share.selfshare;

import com.evdanix.library.share.R;

/**
 * The icon shown for each platform in the share panel.
 */
public class PlatformIcons {
    public static final int WECHAT = R.drawable.duia_share_wechat;
    public static final int WECHAT_MOMENTS = R.drawable.duia_share_wechat_moments;
    public static final int WECHAT_FAVORITE = R.drawable.duia_share_wechat_favorite;
    public static final int QQ = R.drawable.duia_share_qq;
    public static final int QZONE = R.drawable.duia_share_qzone;
    public static final int SINA_WEIBO = R.drawable.duia_share_sina_weibo;
    /**
     * An alias of SINA_WEIBO, so both names give the same icon.
     */
    public static final int WEIBO = SINA_WEIBO;
}
