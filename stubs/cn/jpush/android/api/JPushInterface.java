// Stand-in for JPush (push SDK, not served): no push service is reached; the tags and local
// notifications handed over are kept here so the app's code runs as with the SDK.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    /** Broadcast action of a tapped notification, as the SDK sends it to the app's receivers. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Extra holding the push's custom JSON (the "extras" field). */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final Set<String> tags = new LinkedHashSet<>();
    private static final List<JPushLocalNotification> localNotifications = new ArrayList<>();

    public static synchronized void addTags(Context context, int sequence, Set<String> newTags) {
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public static synchronized void clearLocalNotifications(Context context) {
        localNotifications.clear();
    }

    public static synchronized void addLocalNotification(Context context, JPushLocalNotification notification) {
        if (notification != null) {
            localNotifications.add(notification);
        }
    }

    public static synchronized List<JPushLocalNotification> getLocalNotifications() {
        return new ArrayList<>(localNotifications);
    }

    /**
     * Removes the notifications the app has shown; the local notifications kept here go with them.
     */
    public static synchronized void clearAllNotifications(Context context) {
        localNotifications.clear();
    }
}
