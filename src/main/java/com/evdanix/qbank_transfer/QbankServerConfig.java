package com.evdanix.qbank_transfer;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * Switches the host sets for the question bank (missing class, written from its callers), kept in
 * the "qbank-setting" preferences: compact mode (the question bank is a page inside the host app,
 * with the host's consult/share entries; on by default, as in this app), toggle mode (the home
 * title switches subjects with a toggle button), and whether PDF export of the wrong-question book
 * and its guide are enabled (off until the host enables them).
 */
public class QbankServerConfig {
    private static final String SP = "qbank-setting";
    private static QbankServerConfig instance;

    private QbankServerConfig() {
    }

    public static QbankServerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new QbankServerConfig();
        }
        return instance;
    }

    public boolean isCompactMode() {
        return SPUtils.getInstance(SP).getBoolean("qbank_server_compact_mode", true);
    }

    public void setCompactMode(boolean value) {
        SPUtils.getInstance(SP).put("qbank_server_compact_mode", value);
    }

    public boolean isToggleMode() {
        return SPUtils.getInstance(SP).getBoolean("qbank_server_toggle_mode", false);
    }

    public void setToggleMode(boolean value) {
        SPUtils.getInstance(SP).put("qbank_server_toggle_mode", value);
    }

    public boolean isExportEnabled() {
        return SPUtils.getInstance(SP).getBoolean("qbank_server_export", false);
    }

    public void setExportEnabled(boolean value) {
        SPUtils.getInstance(SP).put("qbank_server_export", value);
    }

    public boolean isErrorExportEnabled() {
        return SPUtils.getInstance(SP).getBoolean("qbank_server_error_export", false);
    }

    public void setErrorExportEnabled(boolean value) {
        SPUtils.getInstance(SP).put("qbank_server_error_export", value);
    }
}
