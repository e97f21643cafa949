/*
 * Maps a battery percentage to one of six battery icon resources by range, through one static
 * method that keeps no state.
 */
package com.ralmevia.userapp.Model;

import com.ralmevia.userapp.R;

public class BatteryView {

    /**
     * Each band includes its upper bound: 0 gives battery_0, 20 gives battery_1, 45 gives
     * battery_3, 99 gives battery_4, and 100 or more gives battery_5; a negative level falls into
     * battery_1.
     */
    public static int getBattery(int batteryLevel) {
        int battery = 0;
        if (batteryLevel == 0) {
            battery = R.mipmap.battery_0;
        } else if (batteryLevel <= 20) {
            battery = R.mipmap.battery_1;
        } else if (batteryLevel <= 40) {
            battery = R.mipmap.battery_2;
        } else if (batteryLevel <= 60) {
            battery = R.mipmap.battery_3;
        } else if (batteryLevel < 100) {
            battery = R.mipmap.battery_4;
        } else {
            battery = R.mipmap.battery_5;
        }
        return battery;
    }
}
