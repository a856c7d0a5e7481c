/*
 * Describes one native ad slot and is built through its nested Builder. It holds the on/off
 * switch, the layout type, the container view, the key that is loaded and any extra cache keys.
 * The Builder's setters return the builder for chaining, and create() passes it to the
 * constructor, which copies each field. After that the config exposes only getters.
 */
package com.ralsalia.weather.ad.weatherAd;

import android.view.ViewGroup;

import com.ralsalia.weather.ad.AdKey;

public class NativeAdConfig {

    /**
     * Layout type values; the Builder's int field starts at 0, which equals LAYOUT_TYPE_BIG.
     */
    public static final int LAYOUT_TYPE_BIG = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;
    public static final int LAYOUT_TYPE_SPLASH = 2;

    private IAdSwitch mSwitch;
    /**
     * This initializer is always overwritten by the constructor, but a builder whose layout was
     * never set still passes 0, so the slot stays big.
     */
    private int adLayoutType = LAYOUT_TYPE_BIG;
    private ViewGroup viewContainer;
    private AdKey adKey;
    /**
     * Stays null when setCacheKey is never called; calling setCacheKey() with no arguments gives
     * an empty array instead.
     */
    private AdKey[] mCacheKeys;// cache keys

    /**
     * Any Builder field left unset arrives here as null, or 0 for the layout type.
     */
    public NativeAdConfig(Builder builder) {
        this.mSwitch = builder.iAdSwitch;
        this.adLayoutType = builder.adLayoutType;
        this.viewContainer = builder.adViewContainer;
        this.adKey = builder.mAdKey;
        this.mCacheKeys = builder.mCacheKeys;
    }

    public IAdSwitch getSwitch() {
        return mSwitch;
    }

    public int getAdLayoutType() {
        return adLayoutType;
    }

    public ViewGroup getAdParentLayout() {
        return viewContainer;
    }

    public AdKey getAdkey() {
        return adKey;
    }

    public AdKey[] getCacheKeys() {
        return mCacheKeys;
    }

    public static final class Builder {

        private IAdSwitch iAdSwitch;
        private int adLayoutType;
        private ViewGroup adViewContainer;
        private AdKey mAdKey;
        private AdKey[] mCacheKeys;

        public Builder() {
        }

        public Builder setAdSwitch(IAdSwitch iAdSwitch) {
            this.iAdSwitch = iAdSwitch;
            return this;
        }

        public Builder setAdLayoutType(int adLayoutType) {
            this.adLayoutType = adLayoutType;
            return this;
        }

        public Builder setViewContainer(ViewGroup viewGroup) {
            this.adViewContainer = viewGroup;
            return this;
        }

        public Builder setAdKey(AdKey key) {
            this.mAdKey = key;
            return this;
        }

        /**
         * The varargs array is stored as the builder received it.
         */
        public Builder setCacheKey(AdKey... keys) {
            this.mCacheKeys = keys;
            return this;
        }

        public NativeAdConfig create() {
            return new NativeAdConfig(this);
        }
    }
}
