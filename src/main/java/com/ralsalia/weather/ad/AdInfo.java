/*
 * Wraps one cached ad together with its key, load metadata and a creation timestamp. Expiry and
 * remaining lifetime are computed from that timestamp and the wrapped ad's expiredTime(), or a
 * 55-minute default when no wrapped ad is set.
 */
package com.ralsalia.weather.ad;

import android.os.SystemClock;

import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;

public class AdInfo{
    public CleanerNativeAd mNativeAd;
    public final AdKey adKey;
    public HKNativeAd hkNativeAd;
    public AdKey oriKey = null;
    public HkInterstitialAd hkIntersititialAd;
    public int loadType;
    private int trigger = 0;

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    /**
     * The field initialiser runs at construction using elapsedRealtime, which counts from boot and
     * is unaffected by wall-clock changes.
     */
    private long lastCreateTime = SystemClock.elapsedRealtime();

    public AdInfo(AdKey key,CleanerNativeAd ad){
        this.mNativeAd = ad;
        this.adKey = key;

    }


    /**
     * The ad is expired once its age reaches its lifetime. For example, with 3,300,000 ms an ad
     * created at 1,000,000 expires at 4,300,000.
     */
    public boolean isExpired(){
        if(mNativeAd != null){
            return SystemClock.elapsedRealtime() - lastCreateTime >= mNativeAd.expiredTime();
        }
        return SystemClock.elapsedRealtime() - lastCreateTime >= 55 * AdWrapper.TIME_MINUTE;
    }



    /**
     * Gives the remaining milliseconds, negative once expired. For example, created at 1,000,000
     * and read at 2,000,000 with 55 minutes: 1,000,000 + 3,300,000 − 2,000,000 = 2,300,000.
     */
    public long getValidTime(){

        long lifetime = mNativeAd != null ? mNativeAd.expiredTime() : 55 * AdWrapper.TIME_MINUTE;
        return lastCreateTime + lifetime - SystemClock.elapsedRealtime();
    }

    @Override
    public String toString() {
        // Returned unchanged if building the string throws, for example from adKey's or
        // mNativeAd's own toString.
        String s = "adinfo toString exception";
        try {
            s = "AdInfo{" +
                    "adKey=" + adKey +
                    ", mNativeAd=" + mNativeAd +
                    ", lastCreateTime=" + lastCreateTime +
                    '}';
        } catch (Exception e) {

        }
        return s;
    }
}
