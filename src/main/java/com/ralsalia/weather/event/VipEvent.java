/*
 * Event carrying one vip flag, fixed at construction.
 */
package com.ralsalia.weather.event;

public class VipEvent {
    boolean vip;

    public VipEvent(boolean vip) {
        this.vip = vip;
    }
}
