package com.example.welcome_banner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * BannerCache's move of a banner kept in the old xUtils database into the preference cache (one
 * test: BannerDbHelper keeps its database for the life of the process).
 */
@RunWith(RobolectricTestRunner.class)
public class BannerCacheTest {

    @Test
    public void bannerOfTheOldDatabaseMovesIntoThePreferenceCache() {
        long now = System.currentTimeMillis();
        SQLiteDatabase db = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase("welcome_banner.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE com_example_welcome_banner_WelcomeBanner (id INTEGER, beginTime INTEGER, endTime INTEGER, logoImg TEXT, clickType INTEGER, toValue TEXT)");
        db.execSQL("INSERT INTO com_example_welcome_banner_WelcomeBanner VALUES (9, ?, ?, '/upload/old.gif', 4, 'Beijing')",
                new Object[]{now - 1000L, now + 3600_000L});

        WelcomeBanner loaded = BannerCache.loadBanner(RuntimeEnvironment.getApplication());

        assertEquals(9, loaded.getId());
        assertEquals("/upload/old.gif", loaded.getLogoImg());
        assertEquals("Beijing", loaded.getToValue());
        Cursor rows = db.rawQuery("SELECT COUNT(*) FROM com_example_welcome_banner_WelcomeBanner", null);
        rows.moveToFirst();
        assertEquals(0, rows.getInt(0));
        rows.close();
        // the preference cache holds it now
        assertEquals(9, BannerCache.loadBanner(RuntimeEnvironment.getApplication()).getId());
    }
}
