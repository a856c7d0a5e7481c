/*
 * Decides whether an ad slot is open from two remote-config flags: the slot's own position key and
 * a start key, both of which must be true.
 */
package com.ralsalia.weather.ad.weatherAd;

import android.text.TextUtils;

import com.ralsalia.weather.config.CloudsConfigManager;

public class MibcCloudSwitch implements IAdSwitch {

    private String adPositionKey;
    private String adStartKey;

    public MibcCloudSwitch(String adPositionKey, String adStartKey) {
        this.adPositionKey = adPositionKey;
        this.adStartKey = adStartKey;
    }

    /**
     * The setters change the keys in place, and the next isAdOpen call reads the new values.
     */
    public void setAdPositionKey(String adPositionKey) {
        this.adPositionKey = adPositionKey;
    }

    public void setAdStartKey(String adStartKey) {
        this.adStartKey = adStartKey;
    }

    @Override
    public boolean isAdOpen() {
        // Defaults to open: a null or empty position key skips both remote lookups, so the slot
        // counts as open whatever adStartKey says.
        boolean open = true;
        if (this.adPositionKey != null && !TextUtils.isEmpty(adPositionKey)) {
            boolean adStatusPositionKey = CloudsConfigManager.getInstance().getAdRemoteConfig(adPositionKey);
            boolean adStatusStartKey = CloudsConfigManager.getInstance().getAdRemoteConfig(adStartKey);
            // For example, a position flag that is true with a start flag that is false gives
            // false.
            open = (adStatusPositionKey && adStatusStartKey);
        }
        return open;
    }
}
