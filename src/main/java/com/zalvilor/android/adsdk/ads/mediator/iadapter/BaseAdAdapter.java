package com.zalvilor.android.adsdk.ads.mediator.iadapter;

/**
 * Base of the banner and interstitial adapters: the lifecycle calls and the listener that
 * receives the platform's events.
 */
public abstract class BaseAdAdapter {
    private HawkAdapterListener mHawkAdapterListener;

    public HawkAdapterListener getHawkAdapterListener() {
        return mHawkAdapterListener;
    }

    public void setHawkAdapterListener(HawkAdapterListener listener) {
        mHawkAdapterListener = listener;
    }

    /**
     * Whether the platform's SDK is present and can load.
     */
    public abstract boolean isUseable();

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * The platform id, see HawkAdPlatform.PlatForms.
     */
    public abstract int getSdkType();

    public abstract String getSdkName();
}
