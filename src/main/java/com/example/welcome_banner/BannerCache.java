/*
 * Keeps at most one start-page banner as JSON under a single preference key shared by save, clear
 * and load. loadBanner first moves any banner left in the old database into that key, then returns
 * the parsed banner only while the current time lies within its begin and end times.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.library.prefs.PreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

public class BannerCache {

    public static void saveBanner(WelcomeBanner banner, Context context) {
        if (banner == null) {
            return;
        }
        PreferenceUtils.putString(context, "welcome_banner_cache", new Gson().toJson(banner));
    }

    public static void clearBanner(Context context) {
        // An empty string counts as no cache, because loadBanner tests with TextUtils.isEmpty.
        PreferenceUtils.putString(context, "welcome_banner_cache", "");
    }

    public static WelcomeBanner loadBanner(Context context) {
        migrateLegacyCache(context);
        String cache = PreferenceUtils.getString(context, "welcome_banner_cache", "");
        if (!TextUtils.isEmpty(cache)) {
            try {
                WelcomeBanner welcomeBanner = new Gson().fromJson(cache, WelcomeBanner.class);
                // Both bounds are inclusive epoch milliseconds, taken from the nested list image
                // when the top-level value is 0; with begin 1000 and end 2000 the banner shows at
                // 1000 and at 2000 but not at 2001.
                boolean startShow = welcomeBanner.getBeginTime() <= System.currentTimeMillis();
                boolean endShow = welcomeBanner.getEndTime() >= System.currentTimeMillis();
                if (startShow && endShow) {
                    return welcomeBanner;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Moves a banner stored in the old database into the preference cache.
    private static void migrateLegacyCache(Context context) {
        try {
            // Only the first row is copied, then every row of that table is deleted; saving before
            // deleting means a failed delete leaves the banner in both stores instead of losing
            // it.
            WelcomeBanner legacy = BannerDbHelper.getDbUtils(context).findFirst(Selector.from(WelcomeBanner.class));
            if (legacy != null) {
                saveBanner(legacy, context);
                BannerDbHelper.getDbUtils(context).deleteAll(WelcomeBanner.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
