/*
 * Wraps the default EventBus so register and unregister can be called more than once: each checks
 * isRegistered first, since EventBus throws on a second registration of one subscriber.
 */
package pay.webview;

import org.greenrobot.eventbus.EventBus;

/**
 * The EventBus of the pay pages.
 */
public class EventBusRegistry {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
