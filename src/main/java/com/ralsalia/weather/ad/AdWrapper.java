/*
 * Adapts a native ad from one of several ad SDKs (Facebook NativeAd, AdMob install, content and
 * unified ads, HawkNativeAd) to the CleanerNativeAd interface. The private constructor stores the
 * object in the single field matching its type. Each getter then checks the fields in a fixed
 * order and answers from the first non-null one that supports that property; otherwise it falls
 * back to null or a default. Equality and hashing are based only on getTitle().
 */
package com.ralsalia.weather.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zalvilor.android.adsdk.ads.entity.Image;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;

import java.util.List;

public class AdWrapper implements CleanerNativeAd {

    private static final String TAG = AdWrapper.class.getSimpleName();

    private NativeAd facebookNatviveAd;
    private NativeAppInstallAd admobNatviveInstallAd;
    private NativeContentAd admobNatviveContentAd;
    private HawkNativeAd hawkNativeAd;
    private UnifiedNativeAd mUnifiedNativeAd;
    /**
     * 60,000 ms. Every lifetime here is 55 of these, 3,300,000 ms, the same value as
     * CleanerNativeAd.EXPIRED_TIME.
     */
    public static final long TIME_MINUTE = 1000 * 60;
    /**
     * The constructor is private, so this factory is the only way to build a wrapper; any object
     * is accepted.
     */
    public static CleanerNativeAd getAd(Object ad) {
        return new AdWrapper(ad);
    }

    /**
     * The first matching instanceof test wins, so at most one field is set. Null or an
     * unrecognised type leaves all fields null, and the getters then return their fallbacks, such
     * as DATA_OTHER from getAdType.
     */
    private AdWrapper(Object ad) {
        if (ad instanceof NativeAd) {
            facebookNatviveAd = (NativeAd) ad;
        } else if (ad instanceof NativeAppInstallAd) {
            admobNatviveInstallAd = (NativeAppInstallAd) ad;
        } else if (ad instanceof NativeContentAd) {
            admobNatviveContentAd = (NativeContentAd) ad;
        } else if (ad instanceof UnifiedNativeAd) {
            mUnifiedNativeAd = (UnifiedNativeAd) ad;
        } else if (ad instanceof HawkNativeAd){
            hawkNativeAd = (HawkNativeAd) ad;
        }else if(ad instanceof UnifiedNativeAd){
            mUnifiedNativeAd = (UnifiedNativeAd) ad;
        }
    }

    @Override
    public CharSequence getTitle() {
        // Only Facebook (advertiser name) and unified ads (headline) supply a title; content,
        // install and Hawk wrappers return null, which also affects equals.
        if (facebookNatviveAd != null) {
            return facebookNatviveAd.getAdvertiserName();
        } else if(mUnifiedNativeAd != null){
            return mUnifiedNativeAd.getHeadline();
        }

        return null;
    }

    @Override
    public CharSequence getDescription() {
        // Facebook uses the sponsored label text here, not a body; unified ads are not consulted
        // and yield null.
        if (facebookNatviveAd != null) {
            return facebookNatviveAd.getSponsoredTranslation();
        }

        if (admobNatviveContentAd != null) {
            return admobNatviveContentAd.getBody();
        }

        if (admobNatviveInstallAd != null) {
            return admobNatviveInstallAd.getBody();
        }
        if(hawkNativeAd != null){
            return hawkNativeAd.getAdDescription();

        }
        return null;
    }

    @Override
    public String getBigImageUrl() {

        if (facebookNatviveAd != null) {
            // A Facebook ad yields an empty string rather than null; its cover image is exposed
            // through getBigImage instead.
            return "";
        }


        if (admobNatviveContentAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = admobNatviveContentAd.getImages();
            // Only the first image is used; a null or empty list falls through to the later checks
            // and ends at null.
            if(images != null && images.size() > 0){
                return images.get(0).getUri().toString();
            }

        }

        if (admobNatviveInstallAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = admobNatviveInstallAd.getImages();
            if(images != null && images.size() > 0){
                return images.get(0).getUri().toString();
            }

        }

        if(hawkNativeAd != null){
            List<Image> adImages = hawkNativeAd.getAdImages();
            if(adImages != null && adImages.size() > 0){
                return adImages.get(0).getUrl();
            }

        }
        return null;
    }

    @Override
    public String getIconUrl() {
        // Facebook yields an empty string only when it has an icon. Without one it falls through
        // to the AdMob and Hawk checks, which are null for a Facebook wrapper, so the result is
        // null.
        if (facebookNatviveAd != null && facebookNatviveAd.getAdIcon() != null) {
            return "";
        }

        if (admobNatviveContentAd != null) {
            com.google.android.gms.ads.formats.NativeAd.Image logo = admobNatviveContentAd.getLogo();
            if(logo != null){
                return logo.getUri().toString();
            }
        }

        if (admobNatviveInstallAd != null && admobNatviveInstallAd.getIcon() != null) {
            com.google.android.gms.ads.formats.NativeAd.Image icon = admobNatviveInstallAd.getIcon();
            if(icon != null){
                return icon.getUri().toString();
            }
        }
        if(hawkNativeAd != null){
            List<Image> adIcons = hawkNativeAd.getAdIcons();
            if(adIcons != null && adIcons.size() > 0){
                return adIcons.get(0).getUrl();
            }

        }
        return null;
    }

    @Override
    public CharSequence getAdCallToAction() {
        if (facebookNatviveAd != null) {
            return facebookNatviveAd.getAdCallToAction();
        }

        if (admobNatviveContentAd != null) {
            return admobNatviveContentAd.getCallToAction();
        }

        if (admobNatviveInstallAd != null) {
            return admobNatviveInstallAd.getCallToAction();
        }

        if(hawkNativeAd != null){
            return hawkNativeAd.getAdCallToAction();
        }


        return null;
    }

    @Override
    public long expiredTime() {
        if (facebookNatviveAd != null) {
            return 55 * TIME_MINUTE;
        }

        if (admobNatviveContentAd != null) {
            return 55 * TIME_MINUTE;
        }

        if (admobNatviveInstallAd != null) {
            return 55 * TIME_MINUTE;
        }

        if(hawkNativeAd != null){
            return 55 * TIME_MINUTE;
        }


        return 55 * TIME_MINUTE;
    }

    @Override
    public boolean equals(Object obj) {
        // Two wrappers are equal when their titles match. A wrapper with a null or empty title
        // compares equal only to itself.
        if(obj == this){ return true; }
        // Because only Facebook and unified ads have titles, two content, install or Hawk wrappers
        // are never equal unless they are the same instance.
        if(obj instanceof AdWrapper){
            if(TextUtils.isEmpty(getTitle())){
                return false;
            }

            AdWrapper cnAd = (AdWrapper) obj;

            return getTitle().equals(cnAd.getTitle());

        }else {
            // Comparison with a non-AdWrapper falls back to Object identity.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal titles hash equally, and untitled wrappers all hash to 0,
        // which is allowed since each equals only itself.
        return getTitle() == null ? 0 : getTitle().hashCode();
    }

    @Override
    public AdType getAdType() {

        if (facebookNatviveAd != null) {
            return AdType.DATA_FACEBOOK;
        }

        if (admobNatviveContentAd != null) {
            return AdType.DATA_CONTENT;
        }

        if (admobNatviveInstallAd != null) {
            return AdType.DATA_INSTALL;
        }
        if(mUnifiedNativeAd != null){
            return AdType.DATA_ADMOB;
        }


        if (hawkNativeAd != null){
            return AdType.DATA_HAWK;
        }
        return AdType.DATA_OTHER;
    }

    @Override
    public View createAdCustomView(Context context) {
        if (facebookNatviveAd != null) {
            return new AdChoicesView(context, facebookNatviveAd, true);
        }

        return null;
    }

    @Override
    public boolean isAdLoaded() {
        if(facebookNatviveAd != null){
            return facebookNatviveAd.isAdLoaded();
        }
        return true;
    }

    @Override
    public NativeAdBase.Image getBigImage() {
        if(facebookNatviveAd != null){
            return facebookNatviveAd.getAdCoverImage();
        }
        return null;
    }

    @Override
    public NativeAd getNativeAdInstance() {
        if(facebookNatviveAd != null){
            return facebookNatviveAd;
        }
        return null;
    }

    @Override
    public NativeAdBase.Image getIconImage() {
        if(facebookNatviveAd != null){
            return facebookNatviveAd.getAdIcon();
        }
        return null;
    }

    @Override
    public  Drawable getBigImageDrawable() {
        if (admobNatviveContentAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = admobNatviveContentAd.getImages();
            if(images != null && images.size() > 0){
                return images.get(0).getDrawable();
            }

        }

        if (admobNatviveInstallAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = admobNatviveInstallAd.getImages();
            if(images != null && images.size() > 0){
                return images.get(0).getDrawable();
            }

        }

        return null;
    }

    @Override
    public Drawable getIconDrawable() {
        if (admobNatviveContentAd != null) {
            com.google.android.gms.ads.formats.NativeAd.Image logo = admobNatviveContentAd.getLogo();
            if(logo != null){
                return logo.getDrawable();
            }
        }

        if (admobNatviveInstallAd != null && admobNatviveInstallAd.getIcon() != null) {
            com.google.android.gms.ads.formats.NativeAd.Image icon = admobNatviveInstallAd.getIcon();
            if(icon != null){
                return icon.getDrawable();
            }
        }

        if (mUnifiedNativeAd!= null && mUnifiedNativeAd.getIcon() != null) {

            return mUnifiedNativeAd.getIcon().getDrawable();
        }
        return null;
    }
}
