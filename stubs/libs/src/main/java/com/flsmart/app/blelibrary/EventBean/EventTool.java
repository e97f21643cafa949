// Stand-in for the Bluetooth-lock SDK's EventTool (the SDK is not served): subscribes objects to the
// SDK's events on EventBus's default bus.
package com.flsmart.app.blelibrary.EventBean;

import org.greenrobot.eventbus.EventBus;

public class EventTool {

    /** Registering an object twice keeps the one registration. */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /** Unregistering an object that is not registered does nothing. */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
