/*
 * Carries the device and app description that goes with each statistics upload, as twenty-one text
 * fields filled once by the constructor. Numeric facts such as the version code, SDK level and
 * install time are kept as strings as well.
 */
package com.calsario.sdk.model;

/**
 * Device and app fields sent with every statistics upload.
 */
public class CommomFieldBean {
    private String pkg;
    private String versionName;
    private String versionCode;
    private String brand;
    private String model;
    private String osVersion;
    private String sdkInt;
    private String language;
    private String country;
    private String imei;
    private String serial;
    private String network;
    private String operator;
    private String channel;
    private String timeZone;
    private String androidId;
    private String cpuAbi;
    private String mac;
    private String appKey;
    private String installTime;
    private String clientId;

    /**
     * All twenty-one parameters are Strings, so the compiler cannot catch two arguments passed in
     * swapped order. Callers must follow this exact parameter order.
     */
    public CommomFieldBean(String pkg, String versionName, String versionCode, String brand, String model,
                           String osVersion, String sdkInt, String language, String country, String imei,
                           String serial, String network, String operator, String channel, String timeZone,
                           String androidId, String cpuAbi, String mac, String appKey, String installTime,
                           String clientId) {
        this.pkg = pkg;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.brand = brand;
        this.model = model;
        this.osVersion = osVersion;
        this.sdkInt = sdkInt;
        this.language = language;
        this.country = country;
        this.imei = imei;
        this.serial = serial;
        this.network = network;
        this.operator = operator;
        this.channel = channel;
        this.timeZone = timeZone;
        this.androidId = androidId;
        this.cpuAbi = cpuAbi;
        this.mac = mac;
        this.appKey = appKey;
        this.installTime = installTime;
        this.clientId = clientId;
    }
}
