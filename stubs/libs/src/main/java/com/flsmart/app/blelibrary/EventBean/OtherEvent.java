// Stand-in for the Bluetooth-lock SDK's OtherEvent (the SDK is not served): the result of a password
// or name change for the lock at mac. State 2 password changed, 3 password change failed, 4 name
// changed, 5 name change failed.
package com.flsmart.app.blelibrary.EventBean;

public class OtherEvent extends EventBean {
    public static final int PASSWORD_CHANGED = 2;
    public static final int PASSWORD_CHANGE_FAILED = 3;
    public static final int NAME_CHANGED = 4;
    public static final int NAME_CHANGE_FAILED = 5;

    private final String mac;
    private final int state;

    public OtherEvent(String mac, int state) {
        this.mac = mac;
        this.state = state;
    }

    public String getMac() {
        return mac;
    }

    public int getState() {
        return state;
    }
}
