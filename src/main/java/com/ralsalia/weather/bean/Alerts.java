package com.ralsalia.weather.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The alerts in force for one city, both as the full alert records and as the short entries the
 * alert notification shows.
 */
public class Alerts implements Serializable {
    private String locationKey;
    private String cityName;
    private List<AlertsInfo> alertsInfo = new ArrayList<AlertsInfo>();
    private List<AlertInfoV2> alertsInfoV2 = new ArrayList<AlertInfoV2>();

    public Alerts() {
    }

    public Alerts(String locationKey) {
        this.locationKey = locationKey;
    }

    /**
     * The alerts AlertGsonHelper stored for the key, or an empty set when none are stored.
     */
    public static Alerts restore(Context context, String locationKey) {
        String json = SharePreferenceUtils.getInstance().getString2(context, locationKey, "");
        Alerts alerts = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Alerts.class);
        return alerts != null ? alerts : new Alerts(locationKey);
    }

    public String getLocationKey() {
        return locationKey;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<AlertsInfo> getAlertsInfo() {
        return alertsInfo;
    }

    public List<AlertInfoV2> getAlertsInfoV2() {
        return alertsInfoV2;
    }

    /**
     * Short form of one alert: its id, colour, description and link.
     */
    public static class AlertsInfo implements Serializable {
        private String alertID;
        private String colorHex;
        private String description;
        private String mobileLink;

        public AlertsInfo(String alertID, String colorHex, String description, String mobileLink) {
            this.alertID = alertID;
            this.colorHex = colorHex;
            this.description = description;
            this.mobileLink = mobileLink;
        }

        public String getAlertID() {
            return alertID;
        }

        public String getColorHex() {
            return colorHex;
        }

        public String getDescription() {
            return description;
        }

        public String getMobileLink() {
            return mobileLink;
        }
    }
}
