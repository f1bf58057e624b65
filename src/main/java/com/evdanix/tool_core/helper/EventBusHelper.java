/*
 * Static helpers over the default EventBus instance for registering subscribers, posting events
 * and clearing sticky events.
 */
package com.evdanix.tool_core.helper;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void registerSubscriber(Object subscriber){
        // Checking isRegistered first lets register be called repeatedly, since EventBus throws
        // when the same object is registered twice.
        if(!EventBus.getDefault().isRegistered(subscriber)){
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void postEvent(Object event){
        EventBus.getDefault().unregister(event);
    }

    public static void postStickyEvent(Object event){
        EventBus.getDefault().post(event);
    }

    public static void removeStickyEvent(Object event){
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Drops the current sticky event of this type without delivering it; nothing happens when none
     * is stored.
     */
    public static <T> void consumeStickyEvent(Class<T> eventType){
        Object event=EventBus.getDefault().getStickyEvent(eventType);
        if(event!=null){
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    public static void sendEvent(Object event){
        EventBus.getDefault().post(event);
    }

    public static void post(Object event){
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber){
        registerSubscriber(subscriber);
    }

    public static void unregister(Object subscriber){
        // The isRegistered guard makes unregistering an object that was never registered a no-op.
        if(EventBus.getDefault().isRegistered(subscriber)){
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
