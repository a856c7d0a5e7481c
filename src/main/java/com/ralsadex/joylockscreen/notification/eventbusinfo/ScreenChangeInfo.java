package com.ralsadex.joylockscreen.notification.eventbusinfo;

/**
 * Posted by the lock service when the screen turns on or off.
 */
public class ScreenChangeInfo {
    private final boolean screenOn;

    public ScreenChangeInfo(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public boolean isScreenOn() {
        return screenOn;
    }
}
