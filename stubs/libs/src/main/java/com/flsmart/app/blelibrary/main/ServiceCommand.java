// Stand-in for the Bluetooth-lock SDK's ServiceCommand (the SDK is not served): the commands the app
// sends to its locks, here acting on SimulatedLocks. Changes are posted as sticky events on
// EventBus's default bus (results of password and name changes, and scans, not sticky).
package com.flsmart.app.blelibrary.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.flsmart.app.blelibrary.EventBean.ChangesDeviceEvent;
import com.flsmart.app.blelibrary.EventBean.ChangesDeviceListEvent;
import com.flsmart.app.blelibrary.EventBean.OtherEvent;
import com.flsmart.app.blelibrary.EventBean.SaveBleEvent;
import com.flsmart.app.blelibrary.EventBean.ScanEvent;
import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.notification.NotificationBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ServiceCommand {

    public static final int UNLOCK = 1;
    public static final int LOCK = 2;
    public static final int AUTO_UNLOCK_ON = 1001;
    public static final int AUTO_UNLOCK_OFF = 1002;
    public static final int VIBRATION_ON = 2001;
    public static final int VIBRATION_OFF = 2002;

    private static final int NOTIFICATION_ID = 0x10C4;
    private static final String CHANNEL_ID = "lock_service";

    /** Starts the lock service: shows its notification, connects the saved locks and posts them. */
    public static void start(Context context, NotificationBean bean) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Lock service", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent().setClassName(context, bean.getActivityClassName());
        builder.setSmallIcon(bean.getSmallIcon())
                .setContentTitle("Lock service")
                .setContentText("Keeping your locks connected")
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());

        for (SimulatedLocks.Lock lock : SimulatedLocks.locks) {
            if (lock.saved) {
                lock.connected = true;
                lock.authenticated = true;
            }
        }
        postSaved();
        postDevices();
    }

    /** Stops the lock service: its notification goes and every lock disconnects. */
    public static void stop(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        for (SimulatedLocks.Lock lock : SimulatedLocks.locks) {
            lock.connected = false;
            lock.authenticated = false;
        }
        postDevices();
    }

    /** Sends cmd to an authenticated lock: 1 unlock, 2 lock, 1001/1002 auto-unlock on/off, 2001/2002 vibration on/off. */
    public static void send(Context context, BleBase base, int cmd) {
        SimulatedLocks.Lock lock = SimulatedLocks.find(base);
        if (lock == null || !lock.connected || !lock.authenticated) {
            return;
        }
        switch (cmd) {
            case UNLOCK: lock.locked = false; break;
            case LOCK: lock.locked = true; break;
            case AUTO_UNLOCK_ON: lock.autoUnlock = true; break;
            case AUTO_UNLOCK_OFF: lock.autoUnlock = false; break;
            case VIBRATION_ON: lock.vibration = true; break;
            case VIBRATION_OFF: lock.vibration = false; break;
            default: return;
        }
        postDevices(lock);
    }

    /** Forgets a saved lock (the app's delete) and disconnects it. */
    public static void disconnect(Context context, BleBase base) {
        SimulatedLocks.Lock lock = SimulatedLocks.find(base);
        if (lock == null) {
            return;
        }
        lock.saved = false;
        lock.connected = false;
        lock.authenticated = false;
        postSaved();
        postDevices(lock);
    }

    /** Pairs with the password set on base: the right one saves the lock, a wrong one leaves it connected but not authenticated. */
    public static void authenticated(Context context, BleBase base) {
        SimulatedLocks.Lock lock = SimulatedLocks.find(base);
        if (lock == null) {
            return;
        }
        lock.connected = true;
        lock.authenticated = lock.password.equals(base.getPassWord());
        if (lock.authenticated) {
            lock.saved = true;
        }
        postSaved();
        postDevices(lock);
    }

    /** Changes the lock's password; answered with OtherEvent 2 (changed) or 3 (failed, e.g. old password wrong). */
    public static void modify_pw(Context context, BleBase base, String oldPw, String newPw) {
        SimulatedLocks.Lock lock = SimulatedLocks.find(base);
        boolean ok = lock != null && lock.authenticated && lock.password.equals(oldPw) && newPw != null && !newPw.isEmpty();
        if (ok) {
            lock.password = newPw;
            postSaved();
        }
        EventBus.getDefault().post(new OtherEvent(base.getAddress(), ok ? OtherEvent.PASSWORD_CHANGED : OtherEvent.PASSWORD_CHANGE_FAILED));
    }

    /** Renames the lock; answered with OtherEvent 4 (renamed) or 5 (failed). */
    public static void modify_name(Context context, BleBase base, String name) {
        SimulatedLocks.Lock lock = SimulatedLocks.find(base);
        boolean ok = lock != null && lock.authenticated && name != null && !name.trim().isEmpty();
        if (ok) {
            lock.name = name;
            postSaved();
            postDevices(lock);
        }
        EventBus.getDefault().post(new OtherEvent(base.getAddress(), ok ? OtherEvent.NAME_CHANGED : OtherEvent.NAME_CHANGE_FAILED));
    }

    /** Scans for locks: posts a ScanEvent with the locks in range that are not saved yet. */
    public static void scan(Context context) {
        List<BleBase> found = new ArrayList<>();
        for (SimulatedLocks.Lock lock : SimulatedLocks.locks) {
            if (!lock.saved) {
                found.add(lock.base());
            }
        }
        EventBus.getDefault().post(new ScanEvent(found));
    }

    private static void postSaved() {
        List<BleBase> saved = new ArrayList<>();
        for (SimulatedLocks.Lock lock : SimulatedLocks.locks) {
            if (lock.saved) {
                saved.add(lock.base());
            }
        }
        EventBus.getDefault().postSticky(new SaveBleEvent(saved));
    }

    /** Posts the changed lock on its own, then the list. */
    private static void postDevices(SimulatedLocks.Lock changed) {
        EventBus.getDefault().postSticky(new ChangesDeviceEvent(changed.base(), changed.status()));
        postDevices();
    }

    private static void postDevices() {
        List<ChangesDeviceEvent> live = new ArrayList<>();
        for (SimulatedLocks.Lock lock : SimulatedLocks.locks) {
            if (lock.connected) {
                live.add(new ChangesDeviceEvent(lock.base(), lock.status()));
            }
        }
        EventBus.getDefault().postSticky(new ChangesDeviceListEvent(live));
    }
}
