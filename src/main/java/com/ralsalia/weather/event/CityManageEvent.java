package com.ralsalia.weather.event;

/**
 * Posted by the city manager: the chosen city's key, or "refresh", and the event type.
 */
public class CityManageEvent {
    private String locationKey;
    private int type;

    public CityManageEvent(String locationKey) {
        this.locationKey = locationKey;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
