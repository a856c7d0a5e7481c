/*
 * Plain stand-in for AdMob's UnifiedNativeAd (an ad service, not rebuilt); no instance is ever
 * made.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract NativeAd.Image getIcon();
}
