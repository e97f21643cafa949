// Stand-in addition to the Bluetooth-lock SDK (the SDK is not served): the result of
// ServiceCommand.scan, the locks in range that are not saved yet.
package com.flsmart.app.blelibrary.EventBean;

import com.flsmart.app.blelibrary.base.BleBase;

import java.util.List;

public class ScanEvent extends EventBean {
    private final List<BleBase> baseList;

    public ScanEvent(List<BleBase> baseList) {
        this.baseList = baseList;
    }

    public List<BleBase> getBaseList() {
        return baseList;
    }
}
