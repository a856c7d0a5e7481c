/*
 * Plain stand-in for AdMob's native ad base type (an ad service, not rebuilt); no instance is
 * ever made, since no ad is served.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
