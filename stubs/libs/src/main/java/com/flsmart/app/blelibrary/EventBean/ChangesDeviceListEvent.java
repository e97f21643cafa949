// Stand-in for the Bluetooth-lock SDK's ChangesDeviceListEvent (the SDK is not served): every
// connected lock with its live status, posted whenever one of them changes.
package com.flsmart.app.blelibrary.EventBean;

import java.util.List;

public class ChangesDeviceListEvent extends EventBean {
    private final List<ChangesDeviceEvent> bleList;

    public ChangesDeviceListEvent(List<ChangesDeviceEvent> bleList) {
        this.bleList = bleList;
    }

    public List<ChangesDeviceEvent> getBleList() {
        return bleList;
    }
}
