package com.ralsadex.joylockscreen.view.viewupdate;

/**
 * Posted when the charger is connected.
 */
public class ChargingEvent {
}
