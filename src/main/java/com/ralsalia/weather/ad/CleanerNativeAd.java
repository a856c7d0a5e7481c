/*
 * Common contract for native ads from different SDKs: text and image accessors, an expiry
 * lifetime, a source type and a few Facebook-specific hooks.
 */
package com.ralsalia.weather.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

public interface CleanerNativeAd {
    /**
     * 3,300,000 ms is 55 minutes, the value AdWrapper.expiredTime returns.
     */
    long EXPIRED_TIME = 3300000;

    CharSequence getTitle();
    CharSequence getDescription();
    String getBigImageUrl();
    String getIconUrl();
    CharSequence getAdCallToAction();

    long expiredTime();
    AdType getAdType();
    NativeAd getNativeAdInstance();
    View createAdCustomView(Context context);
    boolean isAdLoaded();
    NativeAdBase.Image getBigImage();
    NativeAdBase.Image getIconImage();
    Drawable getBigImageDrawable();
    Drawable getIconDrawable();

    enum AdType{
         DATA_FACEBOOK("facebook"),DATA_ADMOB("admob"),DATA_OTHER("other"),
         DATA_DEFAULT("default"),DATA_INSTALL("install"),DATA_CONTENT("content"),
        DATA_HAWK("hawk"),DATA_MOPUB("mopub");
        /**
         * Holds the lowercase label, which differs from Enum.name(); for example,
         * DATA_FACEBOOK.name() returns "DATA_FACEBOOK", while its name field is "facebook".
         */
        public String name;
        AdType(String name){
            this.name = name;
        }
    }
}
