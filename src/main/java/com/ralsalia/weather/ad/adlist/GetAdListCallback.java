package com.ralsalia.weather.ad.adlist;

import com.ralsalia.spacebase.mibc.bean.AdvertisingListBean;

import java.util.List;

/**
 * Result of an advertising list request, delivered on the main thread.
 */
public interface GetAdListCallback {

    /**
     * @param adlist never empty
     */
    void onGetAdlistSuccess(List<AdvertisingListBean.Advertising> adlist);

    void onGetAdlistFail(String cause);
}
