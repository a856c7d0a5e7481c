/*
 * Holds the settings of one third-party ad placement: unit id, app key, placement id, priority,
 * port type, platform type, validity, retry limit, name and timeout. Beans are ordered by priority
 * through compareTo. Time values are kept in milliseconds, and validity has setters for both
 * seconds and milliseconds.
 */
package com.zalvilor.android.adsdk.ads.mediator.bean;

/**
 * 第三方平台点位.
 */
public class OtherAdIdBean extends AdPositionBean implements Comparable<OtherAdIdBean> {
    /**广告位编号**/
    private String unitId;
    /**AppKey**/
    private String appKey;
    private String placementId;
    /**广告位优先级**/
    private int priority;
    private int portType;
    /**当前拉取的平台类型**/
    private int platformType;
    /**有效期，单位：ms**/
    private long validTime = -10;
    /**当前位最大失败重试次数**/
    private int reTryCount = 3;
    /**平台名称**/
    private String mName;
    /**超时时间**/
    private long timeOutMillis;

    /**
     * SDK类型 直接调用第三方平台的SDK拉取广告
     */
    public  static final int SDK_TYPE  = 1;
    /**
     * S2S服务器类型
     */
    public static final int S2S_TYPE = 2;


    @Override
    public String getUnitId() {
        // A null field reads back as the empty string, so this getter never returns null and
        // HawkAdIdBean.append always gets a non-null map key.
        return (unitId == null ? "" : unitId);
    }

    @Override
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public String getAppKey() {
        return (appKey == null ? "" : appKey);
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPlatformType() {
        return platformType;
    }

    @Override
    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    /**
     * Stays at its initial -10 until one of the two setters runs; setValidTime(30) stores 30000
     * here.
     */
    public long getValidTimeMillis() {
        return validTime;
    }
    /**
     * 设置有效期, 单位: 秒**/
    public void setValidTime(long validTime) {
        this.validTime = validTime * 1000;
    }
    /**
     * 设置有效期, 单位: 毫秒**/
    public void setValidTimeMillis(long validTimeMillis) {
        this.validTime = validTimeMillis;
    }

    public int getReTryCount() {
        return reTryCount;
    }

    public void setReTryCount(int retryCount) {
        this.reTryCount = retryCount;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public int compareTo(OtherAdIdBean o) {
        // Returns -1 only when the other bean has a strictly higher priority value and 0 only for
        // the same instance. It returns 1 otherwise, so a null argument and an equal priority both
        // give 1. A sort therefore puts lower priority numbers first.
        return this == o ? 0 : (o != null && priority < o.priority) ? -1 : 1;
    }

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public void setName(String pName){
        mName = pName;
    }

    public String getName(){
        return mName;
    }

    public long getTimeOutMillis() {
        return timeOutMillis;
    }

    public void setTimeOutMillis(long timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
    }


    @Override
    public String toString() {
        return "第三方广告位{" +
                "unitId='" + unitId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", priority=" + priority +
                ", portType=" + portType +
                ", platformType=" + platformType +
                ", validTime=" + validTime +
                ", reTryCount=" + reTryCount +
                ", timeOut=" + timeOutMillis +
                ", mName='" + mName + '\'' +
                '}';
    }

}
