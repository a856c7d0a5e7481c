package com.ralsalia.weather.util;

import java.io.Serializable;

/**
 * A deleted city kept in the history list, stored serialized through CommonUtils.serialize.
 */
public class HistoryCity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityname;
    private String locationkey;

    public String getCityName() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getLocationkey() {
        return locationkey;
    }

    public void setLocationkey(String locationkey) {
        this.locationkey = locationkey;
    }
}
