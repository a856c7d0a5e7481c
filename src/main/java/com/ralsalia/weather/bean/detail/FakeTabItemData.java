package com.ralsalia.weather.bean.detail;

/**
 * One item of the current conditions tab bar: title, value text and icon.
 */
public class FakeTabItemData {
    private String title;
    private String desc;
    private int resId;

    public FakeTabItemData(String title, String desc, int resId) {
        this.title = title;
        this.desc = desc;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getResId() {
        return resId;
    }
}
