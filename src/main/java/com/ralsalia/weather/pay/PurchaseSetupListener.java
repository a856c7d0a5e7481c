/*
 * Handles the outcome of the billing setup started in PurchaseManager.init(). On failure it marks
 * the store account inactive and resets the stored expiry to 0. On success it marks the account
 * active, registers the purchases-updated receiver and starts the first inventory query, whose
 * result the manager's inventoryListener turns into an expiry time.
 */
package com.ralsalia.weather.pay;

import android.util.Log;

import com.ralsalia.weather.pay.constants.ShopConstants;
import com.ralsalia.weather.pay.util.IabHelper;
import com.ralsalia.weather.pay.util.IabResult;
import com.ralsalia.weather.util.SharePreferenceUtils;

import java.util.ArrayList;

class PurchaseSetupListener implements IabHelper.OnIabSetupFinishedListener {
    /**
     * Set by PurchaseManager.init() before startSetup, and must be set before this callback runs.
     */
    PurchaseManager manager;

    @Override
    public void onIabSetupFinished(IabResult result) {
        {
            if (!result.isSuccess()) {
                SharePreferenceUtils.getInstance().saveBoolean(manager.context, "is_googleaccount_active", false);
                Log.e(manager.logTag, "pay init fail");
                // Resets the cached expiry to 0, the same value saved when the store reports no
                // subscriptions.
                SharePreferenceUtils.getInstance().saveLong(manager.context, PurchaseManager.vipPurchaseKey, 0);
                // Oh noes, there was a problem.
            }else {
                SharePreferenceUtils.getInstance().saveBoolean(manager.context, "is_googleaccount_active", true);
                manager.setupSuccess = true;

                // The helper is null if dispose() ran before setup finished; in that case nothing
                // is registered or queried.
                if (manager.billingHelper != null) {
                    manager.registerBroadcastReceiver();

                    if (manager.setupSuccess) {
                        try {
                            Log.e(manager.logTag, "初始化成功 " + result.getMessage() + "   " + result.getResponse());

                            ArrayList<String> skuList = new ArrayList<>();
                            skuList.add(ShopConstants.weeklySubSku);

                            // Any exception from starting the query is only logged, leaving the
                            // first expiry update to a later purchases-updated broadcast.
                            manager.billingHelper.queryInventoryAsync(true, skuList, manager.getSkuList(), manager.inventoryListener);

                        } catch (Exception e) {
                            Log.e(manager.logTag, "查询存货失败");
                        }

                    }
                }
            }
        }
    }
}
