package com.ralsalia.weather.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ad.AdWrapper;
import com.ralsalia.weather.ad.CleanerNativeAd;

/**
 * Builds the views that show a loaded native ad. Every variant holds the views the callers
 * register for Facebook ads: title, icon_top (MediaView), icon_head (AdIconView) and action_btn.
 */
public class NativeViewBuild {

    /**
     * The regular card: icon, title, description, cover image and action button.
     *
     * @param cleanerNativeAd the ad's content, or null to read it from nativeAd
     */
    public static View createAdView(Context context, HKNativeAd nativeAd, CleanerNativeAd cleanerNativeAd) {
        CleanerNativeAd ad = cleanerNativeAd != null ? cleanerNativeAd : AdWrapper.getAd(nativeAd.getAd());
        View view = LayoutInflater.from(context).inflate(R.layout.native_ad_view, null);
        ((TextView) view.findViewById(R.id.title)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.ad_desc)).setText(ad.getDescription());
        if (!TextUtils.isEmpty(ad.getAdCallToAction())) {
            ((TextView) view.findViewById(R.id.action_btn)).setText(ad.getAdCallToAction());
        }
        View adChoices = ad.createAdCustomView(context);
        if (adChoices != null) {
            ((ViewGroup) view.findViewById(R.id.ad_choices)).addView(adChoices);
        }
        boolean facebook = ad.getAdType() == CleanerNativeAd.AdType.DATA_FACEBOOK;
        // Facebook draws into its own icon and media views; other networks give images.
        view.findViewById(R.id.icon_head).setVisibility(facebook ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.icon_top).setVisibility(facebook ? View.VISIBLE : View.GONE);
        if (!facebook) {
            showImage(context, (ImageView) view.findViewById(R.id.ad_icon), ad.getIconDrawable(), ad.getIconUrl());
            showImage(context, (ImageView) view.findViewById(R.id.ad_cover), ad.getBigImageDrawable(), ad.getBigImageUrl());
        }
        return view;
    }

    /**
     * The splash card, the same as the regular one.
     */
    public static View buildNativeAdView(Context context, HKNativeAd nativeAd) {
        return createAdView(context, nativeAd, null);
    }

    /**
     * The cover image with title and button, without icon and description.
     */
    public static View createBigCoverAdView(Context context, HKNativeAd nativeAd) {
        View view = createAdView(context, nativeAd, null);
        view.findViewById(R.id.ad_icon).setVisibility(View.GONE);
        view.findViewById(R.id.icon_head).setVisibility(View.GONE);
        view.findViewById(R.id.ad_desc).setVisibility(View.GONE);
        return view;
    }

    /**
     * One row without the cover image.
     */
    public static View createCompactAdView(Context context, HKNativeAd nativeAd) {
        View view = createAdView(context, nativeAd, null);
        view.findViewById(R.id.ad_cover).setVisibility(View.GONE);
        view.findViewById(R.id.icon_top).setVisibility(View.GONE);
        return view;
    }

    private static void showImage(Context context, ImageView imageView, Drawable drawable, String url) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
