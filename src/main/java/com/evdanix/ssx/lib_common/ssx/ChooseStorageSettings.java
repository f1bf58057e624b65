/*
 * Stores two storage-choice flags through PrefsUtils.putBoolean4 under the fixed keys
 * "Has_show_Choose" and "is_choose_SDCard"; each setter is a single write with no read-back.
 */
package com.evdanix.ssx.lib_common.ssx;

import android.content.Context;

import com.evdanix.ssx.lib_common.utils.PrefsUtils;

public class ChooseStorageSettings {

    public static void setHasShownChoose(Context context, boolean value) {
        PrefsUtils.putBoolean4(context, "Has_show_Choose", value);

    }

    public static void setChooseSdCard(Context context, boolean value) {
        PrefsUtils.putBoolean4(context, "is_choose_SDCard", value);

    }
}
