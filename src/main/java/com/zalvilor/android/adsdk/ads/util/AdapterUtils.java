package com.zalvilor.android.adsdk.ads.util;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.PlatFormAlgEntity;

/**
 * Creates platform adapters.
 */
public class AdapterUtils {

    /**
     * A new native adapter for the entry's platform, or null when it has none.
     */
    public static HawkNativeAdapter getNativeAdapter(PlatFormAlgEntity entity) {
        Class<? extends HawkNativeAdapter> clazz = HawkAdPlatform.getNativeAdapter(entity.getId());
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            L.e(e);
            return null;
        }
    }
}
