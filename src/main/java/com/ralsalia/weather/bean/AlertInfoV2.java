/*
 * Maps one alert reply object onto fields. @SerializedName ties each capitalized JSON key to a
 * field, and the nested Area, Color and Description classes unwrap the reply's sub-objects into
 * their text, hex and localized strings. There are no setters, so values come only from
 * deserialization.
 */
package com.ralsalia.weather.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One weather alert as the alerts reply gives it; Gson fills it straight from the reply.
 */
public class AlertInfoV2 implements Serializable {
    /**
     * A list, so one alert can carry several areas, each an Area with its own text.
     */
    @SerializedName("Area")
    private List<Area> area;
    @SerializedName("Color")
    private Color color;
    @SerializedName("Description")
    private Description description;
    @SerializedName("Type")
    private String type;
    @SerializedName("Level")
    private String level;
    @SerializedName("Source")
    private String source;
    @SerializedName("MobileLink")
    private String mobileLink;

    public List<Area> getArea() {
        return area;
    }

    public Color getColor() {
        return color;
    }

    public Description getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getSource() {
        return source;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    /**
     * Each nested class is Serializable too; otherwise Java serialization of the outer alert would
     * fail on these fields.
     */
    public static class Area implements Serializable {
        @SerializedName("Text")
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class Color implements Serializable {
        @SerializedName("Hex")
        private String hex;

        public String getHex() {
            return hex;
        }
    }

    public static class Description implements Serializable {
        @SerializedName("Localized")
        private String localized;

        public String getLocalized() {
            return localized;
        }
    }
}
