// Stand-in for the Bluetooth-lock SDK's BleTool (the SDK is not served): checks and switches on
// Bluetooth, here the simulated radio of SimulatedLocks.
package com.flsmart.app.blelibrary.tool;

import android.app.Activity;
import android.content.Context;

import com.flsmart.app.blelibrary.main.SimulatedLocks;

public class BleTool {

    public BleTool(Context context) {
    }

    public boolean isBleOpen() {
        return SimulatedLocks.bluetoothOn;
    }

    /** Switches Bluetooth on directly; true when it is on. */
    public boolean openBLE() {
        SimulatedLocks.bluetoothOn = true;
        return true;
    }

    /** The system's "turn Bluetooth on?" prompt, answered yes. */
    public void sysOpenBLE(Activity activity) {
        SimulatedLocks.bluetoothOn = true;
    }
}
