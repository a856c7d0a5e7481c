/*
 * Treats the app as purchased when a positive long is stored under PurchaseManager.vipPurchaseKey;
 * a missing key reads as 0 and means not purchased.
 */
package com.ralsalia.weather.helper;

import android.content.Context;

import com.ralsalia.weather.pay.PurchaseManager;
import com.ralsalia.weather.util.SharePreferenceUtils;

public class XHelper {

    public static boolean isPurchased(Context context){
        return SharePreferenceUtils.getInstance().getLong(context, PurchaseManager.vipPurchaseKey, 0L) > 0L;
    }
}
