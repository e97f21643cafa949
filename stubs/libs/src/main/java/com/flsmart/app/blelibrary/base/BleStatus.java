// Stand-in for the Bluetooth-lock SDK's BleStatus (the SDK is not served): the live state of one
// lock (connection, authentication, battery, lock state and settings), carried as a Parcelable.
package com.flsmart.app.blelibrary.base;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class BleStatus implements Parcelable {
    public static final int STATE_CONNECTED = 0;
    public static final int STATE_DISCONNECTED = -1;

    private final int state;
    private final boolean authenticated;
    private final int power;
    private final boolean locked;
    private final boolean autoUnlock;
    private final boolean vibration;

    public BleStatus(int state, boolean authenticated, int power, boolean locked, boolean autoUnlock, boolean vibration) {
        this.state = state;
        this.authenticated = authenticated;
        this.power = power;
        this.locked = locked;
        this.autoUnlock = autoUnlock;
        this.vibration = vibration;
    }

    /** 0 connected, -1 disconnected. */
    public int getState() {
        return state;
    }

    public String getStateText(Context context) {
        if (state != STATE_CONNECTED) {
            return "Disconnected";
        }
        return authenticated ? "Connected" : "Authentication failed";
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /** Battery level, 0 to 100. */
    public int getPOWER() {
        return power;
    }

    /** True when the lock is open: the app then offers Lock (command 2), else Unlock (command 1). */
    public boolean getLOCK_STA() {
        return !locked;
    }

    public boolean getAuto_Unlock() {
        return autoUnlock;
    }

    public boolean getVibration() {
        return vibration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeInt(authenticated ? 1 : 0);
        dest.writeInt(power);
        dest.writeInt(locked ? 1 : 0);
        dest.writeInt(autoUnlock ? 1 : 0);
        dest.writeInt(vibration ? 1 : 0);
    }

    public static final Creator<BleStatus> CREATOR = new Creator<BleStatus>() {
        @Override
        public BleStatus createFromParcel(Parcel in) {
            return new BleStatus(in.readInt(), in.readInt() == 1, in.readInt(),
                    in.readInt() == 1, in.readInt() == 1, in.readInt() == 1);
        }

        @Override
        public BleStatus[] newArray(int size) {
            return new BleStatus[size];
        }
    };
}
