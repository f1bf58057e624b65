/*
 * Stores the storage choices as booleans in the shared preference file and combines the stored SD
 * choice with whether a card is present right now.
 */
package com.evdanix.video.utils;

import android.content.Context;

/**
 * Where the user keeps cached videos: the phone or the SD card (stored choice), and whether the
 * path has been chosen already.
 */
public class StorageUtils {
    private static final String SAVE_TO_SD = "video_save_to_sd";
    private static final String SAVE_TO_SD_ENABLED = "video_save_to_sd_enabled";
    private static final String PATH_CHOSEN = "video_path_chosen";

    public static boolean isSaveToSd(Context context) {
        // The stored flag alone is not enough: with the card gone this returns false and caching
        // falls back to the phone, while the stored flag stays true, so the card is used again
        // once it returns.
        return PreferenceUtils.getBoolean(context, SAVE_TO_SD, false) && hasSdCard(context);
    }

    public static void setSaveToSd(Context context, boolean saveToSd) {
        PreferenceUtils.putBoolean(context, SAVE_TO_SD, saveToSd);
    }

    public static void setSaveToSdEnabled(Context context, boolean enabled) {
        PreferenceUtils.putBoolean(context, SAVE_TO_SD_ENABLED, enabled);
    }

    public static boolean isUseSdCard(Context context) {
        return isSaveToSd(context);
    }

    public static boolean isUseSdcard(Context context) {
        return isSaveToSd(context);
    }

    public static void setUseSdCard(Context context, boolean useSdCard) {
        setSaveToSd(context, useSdCard);
    }

    public static boolean hasChosenPath(Context context) {
        return PreferenceUtils.getBoolean(context, PATH_CHOSEN, false);
    }

    public static void setChosenPath(Context context, boolean chosen) {
        PreferenceUtils.putBoolean(context, PATH_CHOSEN, chosen);
    }

    public static void setPathDialogShown(Context context, boolean shown) {
        // Writes the same key as setChosenPath, so showing the dialog counts as having chosen.
        setChosenPath(context, shown);
    }

    public static boolean hasSdCard(Context context) {
        return StorageUtils2.hasExternalSdCard(context);
    }

    /**
     * Whether the chosen storage can be written to now.
     */
    public static boolean isStorageAvailable(Context context) {
        // For the card this repeats the presence check; for the phone it asks whether primary
        // external storage is mounted.
        return isSaveToSd(context) ? StorageUtils2.hasExternalSdCard(context) : StorageUtils2.isSdCardMounted();
    }
}
