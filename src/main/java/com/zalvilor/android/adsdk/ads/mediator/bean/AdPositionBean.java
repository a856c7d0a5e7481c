/*
 * Plain holder for one ad position's unit id, app key and platform type, set and read through
 * accessors with no checks.
 */
package com.zalvilor.android.adsdk.ads.mediator.bean;

/**
 * 广告点位基类: unit id, app key and platform type of one ad position.
 */
public class AdPositionBean {
    private String unitId;
    private String appKey;
    /**
     * Until set, platformType is 0 and the unit id and app key are null.
     */
    private int platformType;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }
}
