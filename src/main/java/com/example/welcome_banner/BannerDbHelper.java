package com.example.welcome_banner;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * The old xUtils database the splash banner was kept in before the preference cache; BannerCache
 * only moves a banner found there and empties it.
 */
public class BannerDbHelper {
    private static DbUtils dbUtils;

    public static synchronized DbUtils getDbUtils(Context context) {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context, "welcome_banner.db");
        }
        return dbUtils;
    }
}
