/*
 * Describes one grid entry: a display label, an icon resource id, an optional drawable, and the
 * ShareSDK platform name used for the install check. It also carries a flag that sends taps to the
 * caller's callback instead of ShareSDK. ShareConfig builds these with the four-argument
 * constructor, which leaves that flag false.
 */
package com.evdanix.library.share.selfshare;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 分享列表项
 */
public class SharePlatform implements Serializable{
    //平台名称
    private String platform;
    //平台图标
    private int platform_icon;
    private Drawable drawable;
    /**
     * Must equal a ShareSDK platform NAME constant. PlatformInstallChecker returns false for any
     * other value, even when selfCallBack is set, because ShareActivity runs that check first.
     */
    private String platName;
    /**
     * When true, ShareActivity passes the tap position to ShareSelfCallback and does not call
     * ShareLauncher.
     */
    private boolean selfCallBack ;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    /**
     * Defaults selfCallBack to false, so a tap on this entry goes through ShareLauncher.
     */
    public SharePlatform(String platform,
                         int platform_icon,
                         String platName,Drawable drawable){
        this(platform,platform_icon,platName,drawable,false);
    }
    public SharePlatform(String platform,
                         int platform_icon,
                         String platName,Drawable drawable,boolean isSelfCallBack) {
        this.platform = platform;
        this.platform_icon = platform_icon;
        this.drawable = drawable;
        this.platName = platName;
        this.selfCallBack=isSelfCallBack;
    }

    /**
     * Leaves every field null, 0 or false. platName must be set before the entry is tapped,
     * because the install check calls equals on it.
     */
    public SharePlatform() {
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getPlatform_icon() {
        return platform_icon;
    }

    public void setPlatform_icon(int platform_icon) {
        this.platform_icon = platform_icon;
    }

    public boolean isSelfCallBack() {
        return selfCallBack;
    }

    public void setSelfCallBack(boolean selfCallBack) {
        this.selfCallBack = selfCallBack;
    }
}
