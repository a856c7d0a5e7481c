package com.zalvilor.android.adsdk.ads.mediator;

import com.zalvilor.android.adsdk.ads.mediator.iadapter.BaseAdAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook.FacebookNativeAdapter;

/**
 * The ad platforms known to the mediation, by the "id" the config gives them, and the adapters
 * that load each one.
 */
public class HawkAdPlatform {

    public enum PlatForms {
        ADMOB(1), FACEBOOK(2), MOPUB(3), BAIDU(4), SMAATO(5), INMOBI(6), ADX(7), OC(8), HAWK(9),
        RUVK(10), FLURRY(11), GLISPA(12), YANDEX(13), MOBVISTA(14), SMART(15), DISPLAY(16),
        SOLO(17), CRITEO(18), U3K(19);

        public final int id;

        PlatForms(int id) {
            this.id = id;
        }
    }

    /**
     * Platforms that have a native adapter.
     */
    public enum NativePlatForms {
        FACEBOOK(PlatForms.FACEBOOK.id, FacebookNativeAdapter.class);

        public final int id;
        public final Class<? extends HawkNativeAdapter> adapter;

        NativePlatForms(int id, Class<? extends HawkNativeAdapter> adapter) {
            this.id = id;
            this.adapter = adapter;
        }
    }

    /**
     * The native adapter class for a platform id, or null when the platform has none.
     */
    public static Class<? extends HawkNativeAdapter> getNativeAdapter(int platformId) {
        for (NativePlatForms platForm : NativePlatForms.values()) {
            if (platForm.id == platformId) {
                return platForm.adapter;
            }
        }
        return null;
    }

    /**
     * The interstitial adapter class for a platform id, or null when the platform has none.
     */
    public static Class<? extends BaseAdAdapter> getAdapterClass(int platformId) {
        if (platformId == PlatForms.ADMOB.id) {
            return AdmobAdapter.class;
        }
        return null;
    }
}
