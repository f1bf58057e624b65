package com.evdanix.xn;

import android.content.Context;

import java.util.UUID;

/**
 * The chat user of the customer service: channel (Meiqia) id, user id, mobile, account and
 * avatar, kept in the customer-service settings (XnPrefs). A visitor that is not signed in gets
 * one random id that stays the same on this device.
 */
public class XnChatHelper {

    public static void setMeiqiaId(Context context, String meiqiaId) {
        XnPrefs.putString(context, "meiqiaId", meiqiaId == null ? "" : meiqiaId);
    }

    public static String getMeiqiaId(Context context) {
        return XnPrefs.getString(context, "meiqiaId", "");
    }

    public static void setUserInfo(Context context, String userId, String mobile, String account) {
        XnPrefs.putString(context, "userId", userId);
        XnPrefs.putString(context, "mobile", mobile);
        XnPrefs.putString(context, "wx", account);
    }

    public static void clearUserInfo(Context context) {
        XnPrefs.putString(context, "userId", "-1");
        XnPrefs.putString(context, "mobile", "-1");
        XnPrefs.putString(context, "wx", "-1");
    }

    public static void setAvatar(Context context, String avatar) {
        XnPrefs.putString(context, "avatar", avatar == null ? "" : avatar);
    }

    public static String getAvatar(Context context) {
        return XnPrefs.getString(context, "avatar", "");
    }

    public static synchronized String getVisitorId(Context context) {
        String visitorId = XnPrefs.getString(context, "visitorId", "");
        if (visitorId == null || visitorId.isEmpty()) {
            visitorId = UUID.randomUUID().toString().replace("-", "");
            XnPrefs.putString(context, "visitorId", visitorId);
        }
        return visitorId;
    }
}
