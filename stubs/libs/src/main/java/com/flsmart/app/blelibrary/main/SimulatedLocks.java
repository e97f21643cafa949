// Stand-in for the lock hardware the Bluetooth-lock SDK drives (the SDK is not served): a few locks
// in range, held in memory, and the phone's Bluetooth switch. ServiceCommand acts on them.
package com.flsmart.app.blelibrary.main;

import com.flsmart.app.blelibrary.EventBean.ChangesDeviceEvent;
import com.flsmart.app.blelibrary.EventBean.ChangesDeviceListEvent;
import com.flsmart.app.blelibrary.EventBean.SaveBleEvent;
import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.base.BleStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SimulatedLocks {

    /** The factory password of every simulated lock. */
    public static final String DEFAULT_PASSWORD = "123456";

    public static boolean bluetoothOn;

    static final List<Lock> locks = new ArrayList<>();

    static {
        reset();
    }

    /**
     * Back to the first state: three unsaved locks in range (locked, default password), Bluetooth
     * off, and no SDK event kept on the bus.
     */
    public static void reset() {
        locks.clear();
        locks.add(new Lock("C8:FD:19:4A:10:01", "Front Door", 85));
        locks.add(new Lock("C8:FD:19:4A:10:02", "Garage", 46));
        locks.add(new Lock("C8:FD:19:4A:10:03", "Bike Shed", 12));
        bluetoothOn = false;
        EventBus.getDefault().removeStickyEvent(ChangesDeviceListEvent.class);
        EventBus.getDefault().removeStickyEvent(SaveBleEvent.class);
        EventBus.getDefault().removeStickyEvent(ChangesDeviceEvent.class);
    }

    /** The lock with the base's address, or null when none is in range. */
    static Lock find(BleBase base) {
        for (Lock lock : locks) {
            if (base != null && lock.address.equals(base.getAddress())) {
                return lock;
            }
        }
        return null;
    }

    static class Lock {
        final String address;
        String name;
        String password = DEFAULT_PASSWORD;
        final int power;
        boolean locked = true;
        boolean autoUnlock;
        boolean vibration;
        /** Paired and remembered on this phone. */
        boolean saved;
        boolean connected;
        boolean authenticated;

        Lock(String address, String name, int power) {
            this.address = address;
            this.name = name;
            this.power = power;
        }

        /** The phone knows the password only of a saved lock. */
        BleBase base() {
            return new BleBase(address, name, saved ? password : "");
        }

        BleStatus status() {
            return new BleStatus(connected ? BleStatus.STATE_CONNECTED : BleStatus.STATE_DISCONNECTED,
                    authenticated, power, locked, autoUnlock, vibration);
        }
    }
}
