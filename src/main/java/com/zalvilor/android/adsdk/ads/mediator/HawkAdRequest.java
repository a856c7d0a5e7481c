package com.zalvilor.android.adsdk.ads.mediator;

import android.location.Location;
import android.os.Bundle;

import com.zalvilor.android.adsdk.ads.mediator.iadapter.BaseAdAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Options of one ad request, handed on to the platform adapters. Targeting values stay unset
 * (null or false) unless a subclass sets them.
 */
public class HawkAdRequest {

    /**
     * Declared in the order of the networks' gender constants: unknown, male, female.
     */
    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    private boolean imgUrlMode;
    private ArrayList<String> testDevices = new ArrayList<>();
    private int hawkAdRequestCount = 1;
    private Class<? extends BaseAdAdapter> adapterClazz;
    private Bundle extraBundle;
    protected Location location;
    protected String requestAgent;
    protected Date birthday;
    protected Gender gender;
    protected boolean designedForFamilies;
    protected String contentUrl;
    protected boolean testing;

    /**
     * In image url mode a native ad is loaded without caching its media first.
     */
    public HawkAdRequest setImgUrlMode(boolean imgUrlMode) {
        this.imgUrlMode = imgUrlMode;
        return this;
    }

    public boolean isImgUrlMode() {
        return imgUrlMode;
    }

    public List<String> getTestDevices() {
        return testDevices;
    }

    public int getHawkAdRequestCount() {
        return hawkAdRequestCount;
    }

    public Class<? extends BaseAdAdapter> getAdapterClazz() {
        return adapterClazz;
    }

    public void setAdapterClazz(Class<? extends BaseAdAdapter> adapterClazz) {
        this.adapterClazz = adapterClazz;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public Location getLocation() {
        return location;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    public Date getBirthday() {
        return birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public boolean isDesignedForFamilies() {
        return designedForFamilies;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public boolean isTesting() {
        return testing;
    }
}
