package com.ralsalia.weather.bean;

import java.io.Serializable;

/**
 * One air quality or UV reading of a forecast day: the value, its category text and the category
 * number (1 good ... 6 hazardous).
 */
public class DaysAirAndPollen implements Serializable {
    private int value;
    private String category;
    private int categoryValue;

    public DaysAirAndPollen(int value, String category, int categoryValue) {
        this.value = value;
        this.category = category;
        this.categoryValue = categoryValue;
    }

    public int getValue() {
        return value;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryValue() {
        return categoryValue;
    }
}
