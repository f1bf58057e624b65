package com.evdanix.tool_core.helper;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void registerSubscriber(Object subscriber){
        if(!EventBus.a().b(subscriber)){
            EventBus.a().a(subscriber);
        }
    }

    public static void postEvent(Object event){
        EventBus.a().c(event);
    }

    public static void postStickyEvent(Object event){
        EventBus.a().d(event);
    }

    public static void removeStickyEvent(Object event){
        EventBus.a().e(event);
    }

    public static <T> void consumeStickyEvent(Class<T> eventType){
        Object event=EventBus.a().a(eventType);
        if(event!=null){
            EventBus.a().f(event);
        }
    }
}
