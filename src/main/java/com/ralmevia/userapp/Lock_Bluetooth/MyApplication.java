package com.ralmevia.userapp.Lock_Bluetooth;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.flsmart.app.blelibrary.EventBean.ChangesDeviceListEvent;
import com.flsmart.app.blelibrary.EventBean.EventBean;
import com.flsmart.app.blelibrary.EventBean.EventTool;
import com.flsmart.app.blelibrary.EventBean.SaveBleEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Application class. It listens to the lock library's events for the whole process and keeps
 * the latest ones, so a newly shown Lock_List can fill its rows before the next event arrives.
 */
public class MyApplication extends Application {

    /**
     * Live state of the locks in range. Null until the library has posted one.
     */
    private ChangesDeviceListEvent event;
    /**
     * The saved locks. Starts as an empty event, never null, because MainAdapter.setSaveBle reads
     * its list straight away.
     */
    private SaveBleEvent saveEvent = new SaveBleEvent();
    /**
     * The one Volley queue that every request of the app goes through. Null until the first request.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        EventTool.register(this);
    }

    /**
     * The app's request queue, started on first use and kept for the life of the process, so no
     * screen or adapter starts dispatcher threads of its own.
     */
    public static RequestQueue requestQueue(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        if (application.requestQueue == null) {
            application.requestQueue = Volley.newRequestQueue(application);
        }
        return application.requestQueue;
    }

    public ChangesDeviceListEvent getEvent() {
        return event;
    }

    public SaveBleEvent getSaveEvent() {
        return saveEvent;
    }

    /**
     * Sticky, so the latest event of each kind is also delivered on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        if (eventBean instanceof ChangesDeviceListEvent) {
            event = (ChangesDeviceListEvent) eventBean;
        } else if (eventBean instanceof SaveBleEvent) {
            saveEvent = (SaveBleEvent) eventBean;
        }
    }
}
