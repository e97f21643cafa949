// Stand-in for the Bluetooth-lock SDK's SaveBleEvent (the SDK is not served): the locks saved
// (paired) on this phone, posted whenever that list changes.
package com.flsmart.app.blelibrary.EventBean;

import com.flsmart.app.blelibrary.base.BleBase;

import java.util.ArrayList;
import java.util.List;

public class SaveBleEvent extends EventBean {
    private final List<BleBase> baseList;

    /** No saved locks. */
    public SaveBleEvent() {
        this(new ArrayList<BleBase>());
    }

    public SaveBleEvent(List<BleBase> baseList) {
        this.baseList = baseList;
    }

    public List<BleBase> getBaseList() {
        return baseList;
    }
}
