/*
 * Plain stand-in for AdMob's AdSize (an ad service, not rebuilt): a banner size in dp.
 */
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
