package com.zalvilor.android.adsdk.ads.nativ;

import com.zalvilor.android.adsdk.ads.entity.Image;
import com.zalvilor.android.adsdk.ads.entity.NativeData;

import java.util.List;

/**
 * A native ad served by the mediation's own platform, read from its NativeData.
 */
public class HawkNativeAd {
    /**
     * Key of the SDK ad position id in the parameters handed to native adapters.
     */
    public static final String HAWK_UNID = "hawkunid";

    private final NativeData mData;

    public HawkNativeAd(NativeData data) {
        mData = data;
    }

    public String getAdDescription() {
        return mData.getText();
    }

    public String getAdCallToAction() {
        return mData.getCta();
    }

    public List<Image> getAdIcons() {
        return mData.getIcon();
    }

    public List<Image> getAdImages() {
        return mData.getScreenshots();
    }
}
