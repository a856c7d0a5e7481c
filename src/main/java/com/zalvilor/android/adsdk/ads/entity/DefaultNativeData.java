/*
 * Holds one parsed entry, filled through setters only: the ad id and package name of the
 * advertised app, three integer attributes kept as given, and its NativeData material.
 */
package com.zalvilor.android.adsdk.ads.entity;

/**
 * One entry of the default native ad list: the advertised app and its material.
 */
public class DefaultNativeData {
    private String adId;
    private String packageName;
    private int type;
    private int adType;
    private int weight;
    /**
     * Null until setMateriel runs.
     */
    private NativeData materiel;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setMateriel(NativeData materiel) {
        this.materiel = materiel;
    }
}
