// Stand-in for the Bluetooth-lock SDK's ChangesDeviceEvent (the SDK is not served): one lock and its
// live status, posted when a command changed that lock.
package com.flsmart.app.blelibrary.EventBean;

import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.base.BleStatus;

public class ChangesDeviceEvent extends EventBean {
    private final BleBase mBleBase;
    private final BleStatus mBleStatus;

    public ChangesDeviceEvent(BleBase bleBase, BleStatus bleStatus) {
        this.mBleBase = bleBase;
        this.mBleStatus = bleStatus;
    }

    public BleBase getmBleBase() {
        return mBleBase;
    }

    public BleStatus getmBleStatus() {
        return mBleStatus;
    }
}
