/*
 * Sends requests from the question bank module to the host app as local broadcasts. Every
 * broadcast uses the action "<package name>.QBANK_ACTION" with an integer QBANK_ACTION_TYPE extra
 * naming the request, plus extras for that type. Receivers must register for that action with
 * LocalBroadcastManager in the same process, because LocalBroadcastManager never sends these
 * intents system-wide. The types sent here are 2, 3, 4, 5, 12, 13 and 14. Two methods send no
 * broadcast: login delegates to ShareHelper2, and clearDrawableCache empties the drawable cache of
 * a Resources object through reflection.
 */
package com.evdanix.qbank.utils;

import com.evdanix.tool_core.helper.AppContext;

import android.content.Intent;
import android.content.res.Resources;
import android.util.LongSparseArray;

import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.reflect.Field;

/**
 * Description: qbank与app之间通信工具
 */

public class QbankBroadcastHelper {
    public static void login(LifecycleProvider provider, String shareData) {
        // Passes both arguments straight to ShareHelper2's share.
        ShareHelper2.getInstance().share(provider, shareData);
    }

    /**
     * 发送分享图片数据
     */
    public static void sendShareImage(String imagePath) {
        Intent intent = new Intent();
        // The action contains the running app's package name, so a receiver must build the same
        // string from its own context.
        intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 2);
        // Type 2 carries only the image path string.
        intent.putExtra("qbank_share_img", imagePath);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * 发送咨询
     */
    public static void sendConsultIntent(String position) {
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 3);
        // The scene is fixed to "tiku_index" and only the position varies. The current time in
        // milliseconds goes along as a long extra.
        intent.putExtra("qbank_consult_scene", "tiku_index");
        intent.putExtra("qbank_consult_position", position);
        intent.putExtra("qbank_consult_time", System.currentTimeMillis());
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    public static void sendLoginFromIndex(String position) {
        // Sends the same type-4 broadcast as sendLoginIntent, with the scene fixed to
        // "tiku_index".
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 4);
        intent.putExtra("qbank_login_scene", "tiku_index");
        intent.putExtra("qbank_login_position", position);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    public static void sendLoginIntent(String scene, String position) {
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 4);
        intent.putExtra("qbank_login_scene", scene);
        intent.putExtra("qbank_login_position", position);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    public static void sendAction5() {
        // Carries no extras beyond the type number.
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 5);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    public static void clearDrawableCache(Resources resources) {
        // Reads the private mDrawableCache field of Resources by reflection, clears it and then
        // requests garbage collection. Any failure is caught and only printed, so the call never
        // throws; examples are the field being absent, the field holding another type, or a null
        // resources argument.
        try {
            Field cacheField = Resources.class.getDeclaredField("mDrawableCache");
            cacheField.setAccessible(true);
            LongSparseArray mDrawableCache = (LongSparseArray) cacheField.get(resources);
            mDrawableCache.clear();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendHomeScrollState(boolean isScrollState) {
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 12);
        // Type 12 carries a boolean for whether the home page is scrolling.
        intent.putExtra("qbank_action_home_page_scrollstate", isScrollState);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    public static void sendAction13() {
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 13);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    public static void sendAction14() {
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 14);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }
}
