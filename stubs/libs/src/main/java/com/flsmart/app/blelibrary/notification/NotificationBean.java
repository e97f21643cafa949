// Stand-in for the Bluetooth-lock SDK's NotificationBean (the SDK is not served): the small icon of
// the lock service's notification and the activity a tap on it opens.
package com.flsmart.app.blelibrary.notification;

public class NotificationBean {
    private final int smallIcon;
    private final String activityClassName;

    public NotificationBean(int smallIcon, String activityClassName) {
        this.smallIcon = smallIcon;
        this.activityClassName = activityClassName;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getActivityClassName() {
        return activityClassName;
    }
}
