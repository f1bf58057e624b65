/*
 * Stores a day/night choice (0 for day, 1 for night) in the "qbank-setting" preferences under
 * "skin_type". It applies the choice app-wide through AppCompatDelegate's default night mode.
 * reapplySkin applies the stored value again, and toggleSkin switches between the two values.
 */
package com.evdanix.qbank.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.SPUtils;

public class SkinManager {
    private static SkinManager instance;
    private static Context appContext;

    private String[] skinNames = new String[]{"日间", "夜间",
    };

    public SkinManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Uses double-checked creation, so only the first caller's context is used, and only its
     * application context is kept.
     */
    public static SkinManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 恢复已保存的皮肤设置
     */
    public void reapplySkin() {
        int skinType = getSkinType();
        setSkinType(skinType);
    }

    public int getSkinType() {
        // Returns 0, which means day, when nothing has been saved yet.
        return SPUtils.getInstance("qbank-setting").getInt("skin_type", 0);
    }

    private void saveSkinType(int type) {
        SPUtils.getInstance("qbank-setting").put("skin_type", type);
    }

    public void setSkinType(int skinType) {
        // A value at or above the number of skin names falls back to day (0), and the corrected
        // value is what gets saved. Any other nonzero value, including a negative one, selects
        // night mode.
        if (skinType >= skinNames.length) {
            skinType = 0;
        }
        saveSkinType(skinType);

        if (skinType == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public void toggleSkin() {
        if (getSkinType() == 0) {
            // Any stored value other than 0 counts as night, so toggling from it goes to day.
            setSkinType(1);
        } else {
            setSkinType(0);
        }
    }
}
