/*
 * Reads and writes boolean preferences through PreferenceUtils, and mirrors the NET_ALLOW flag
 * into PrefsHelper whenever it is written.
 */
package com.evdanix.download;

import android.content.Context;

import com.evdanix.library.prefs.PreferenceUtils;
import com.evdanix.tool_core.helper.PrefsHelper;

public class DownloadSettings {
    private static DownloadSettings instance;


    /**
     * 获取单例
     */
    public static DownloadSettings getInstance() {
        // Created lazily on the first call, with no locking.
        if (instance == null) {
            instance = new DownloadSettings();
        }
        return instance;
    }


    public boolean getSetting(Context context, String name, boolean defaultValue) {
        return PreferenceUtils.getBoolean(context, name, defaultValue);
    }

    /**
     * 设置状态
     * @param enabled true:开启
     */
    public void setSetting(Context context, String name, boolean enabled) {
           // The preference is written first. For NET_ALLOW, the same value then goes to
           // PrefsHelper.setLoginIsOpen234GCache. A null name fails at equals after the write.
           PreferenceUtils.putBoolean(context, name, enabled);
            // 保存状态
        if (name.equals("NET_ALLOW")) {
            PrefsHelper.setLoginIsOpen234GCache(enabled);
        }
    }
}
