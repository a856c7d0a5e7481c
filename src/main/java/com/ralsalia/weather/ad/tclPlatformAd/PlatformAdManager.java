/*
 * Fetches a list of platform ads for an ad space and turns it into a horizontal row of tappable
 * images. getAdList asks HttpManager for the advertising list and hands a non-empty list to the
 * callback's success method and any other outcome to its fail method. The caller then passes that
 * list to getAdView. The page name and statistic delegate given at construction are shared by
 * every click listener the view builds, so with the no-argument constructor taps are counted
 * nowhere.
 */
package com.ralsalia.weather.ad.tclPlatformAd;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralsalia.spacebase.mibc.bean.AdvertisingListBean;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.ad.adlist.GetAdListCallback;
import com.ralsalia.weather.ad.weatherAd.INativeAdStatisDelegate;
import com.ralsalia.weather.internet.http.HttpManager;
import com.ralsalia.weather.view.CarouselImageView;

import java.util.List;

/**
 * Gets the platform's own ads of an ad space and builds the recommend card that shows them.
 */
public class PlatformAdManager {

    private String mPageName;
    private INativeAdStatisDelegate mStatisDelegate;

    public PlatformAdManager() {
    }

    /**
     * @param pageName        the ad position id its clicks are counted under
     * @param statisDelegate  counts the card's clicks
     */
    public PlatformAdManager(String pageName, INativeAdStatisDelegate statisDelegate) {
        mPageName = pageName;
        mStatisDelegate = statisDelegate;
    }

    /**
     * Null and empty lists both become failures, which is what lets callers treat the success list
     * as non-empty. The fail cause names either the ad space or the HTTP error code.
     */
    public void getAdList(String adspaceId, final GetAdListCallback callback) {
        HttpManager.getInstance().getAdvertisingList(WeatherApplication.getInstance(), new HttpManager.ResultCallback<AdvertisingListBean>() {
            @Override
            public void onSuccess(AdvertisingListBean result) {
                List<AdvertisingListBean.Advertising> adlist = result == null ? null : result.getAdvertising();
                if (adlist == null || adlist.isEmpty()) {
                    callback.onGetAdlistFail("no advertising for " + adspaceId);
                } else {
                    callback.onGetAdlistSuccess(adlist);
                }
            }

            @Override
            public void onFail(int errorCode, Throwable t) {
                callback.onGetAdlistFail("advertising list request failed: " + errorCode);
            }
        }, adspaceId);
    }

    /**
     * A row with one image per ad; a tap counts a recommend click and opens the ad's url. Null
     * for an empty list.
     */
    public View getAdView(List<AdvertisingListBean.Advertising> adlist) {
        if (adlist == null || adlist.isEmpty()) {
            return null;
        }
        Context context = WeatherApplication.getInstance();
        // 72 dp converted to pixels; at density 2.75 this is Math.round(198.0) = 198 px.
        int height = Math.round(72 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (AdvertisingListBean.Advertising advertising : adlist) {
            final CarouselImageView item = new CarouselImageView(context);
            item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            item.setData(advertising);
            // The click is counted first and then handed, with the same view, to the item's own
            // onClick handler.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStatisDelegate != null) {
                        mStatisDelegate.recommendClick(mPageName);
                    }
                    item.onClick(v);
                }
            });
            Glide.with(context).load(advertising.getIcon()).into(item);
            // Width 0 with weight 1 splits the row evenly: three ads each get a third of its
            // width, all at the same height.
            row.addView(item, new LinearLayout.LayoutParams(0, height, 1));
        }
        return row;
    }
}
