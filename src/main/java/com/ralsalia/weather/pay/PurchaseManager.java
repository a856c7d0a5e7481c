/*
 * Tracks subscription status through the in-app billing helper and stores it as an expiry
 * timestamp in shared preferences. init() creates an IabHelper and hands setup to
 * PurchaseSetupListener. On success, that listener registers broadcastReceiver and runs the first
 * inventory query, and later purchase-update broadcasts rerun the same query. Each successful
 * query ends in saveSubscriptionExpiry, which turns the monthly, quarterly and yearly purchases
 * into one time saved under vipPurchaseKey. dispose() unregisters the receiver and releases the
 * helper; a null billingHelper is the shared signal that callbacks arriving afterwards do nothing.
 */
package com.ralsalia.weather.pay;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.ralsalia.weather.pay.constants.ShopConstants;
import com.ralsalia.weather.pay.util.IabBroadcastReceiver;
import com.ralsalia.weather.pay.util.IabHelper;
import com.ralsalia.weather.pay.util.IabResult;
import com.ralsalia.weather.pay.util.Inventory;
import com.ralsalia.weather.pay.util.Purchase;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManager {

    /**
     * Created lazily by getInstance; the constructor is also public, so reuse holds only for
     * callers that go through getInstance.
     */
    private static PurchaseManager instance;
    public static String vipPurchaseKey = "vip_purchase";

    public static String logTag = "paypay";

    public PurchaseManager(Context context) {
        // Keeping only the application context lets the long-lived instance outlive any Activity
        // that created it.
        this.context = context.getApplicationContext();
    }

    public static PurchaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseManager(context.getApplicationContext());
        }
        return instance;
    }

    Context context = null;
    IabHelper billingHelper;
    boolean setupSuccess = false;

    private boolean restoreFlag = false;
    private boolean purchaseFlag = false;
    private boolean consumeFlag = false;

    private static int STATE_IDLE = 0;
    private static int STATE_LOADING = 1;
    private static int STATE_READY = 2;

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.e(logTag, "querry success");
            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) return;

            // A failed query leaves the stored expiry unchanged; only a successful one reaches
            // saveSubscriptionExpiry.
            if (result.isFailure()) {
                Log.e(logTag, "查询库存失败");
            } else {

                Log.e(logTag, "查询库存成功 success    " +
                        result.getMessage() + " code = " + result.getResponse() + "  订阅库存 : "
                        + inventory.getSkuDetails(ShopConstants.monthlySubSku).getTitle() + "   "
                        + inventory.getSkuDetails(ShopConstants.monthlySubSku).getPrice() + "\n"

                        + inventory.getSkuDetails(ShopConstants.quarterlySubSku).getTitle() + "   "
                        + inventory.getSkuDetails(ShopConstants.quarterlySubSku).getPrice() + "\n"
                        + inventory.getSkuDetails(ShopConstants.yearlySubSku).getTitle() + "   "
                        + inventory.getSkuDetails(ShopConstants.yearlySubSku).getPrice() + "\n"
                );

                saveSubscriptionExpiry(inventory);
            }
        }
    };


    /**
     * Re-queries the inventory whenever the store broadcasts that purchases changed, using the
     * same SKU lists as the first query from PurchaseSetupListener.
     */
    IabBroadcastReceiver broadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
        @Override
        public void onBroadcastReceived() {
            Log.d(logTag, "Received broadcast notification. Querying inventory.");
            try {
                ArrayList<String> skuList = new ArrayList<>();
                skuList.add(ShopConstants.weeklySubSku);
                // If a query is already running, the exception is swallowed and this broadcast
                // triggers no refresh; the running query still saves its own result.
                billingHelper.queryInventoryAsync(true, skuList, getSkuList(), inventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {

            }
        }
    });

    /**
     * Connects to the billing service unless already connected; PurchaseSetupListener then stores
     * whether billing is usable and the expiry of the subscriptions the store reports.
     */
    public void init() {
        // A second call while a helper exists does nothing; once dispose() has nulled the helper,
        // init() sets up a fresh connection.
        if (billingHelper != null) {
            return;
        }
        billingHelper = new IabHelper(context, ShopConstants.publicKey);
        PurchaseSetupListener setupListener = new PurchaseSetupListener();
        // The listener is a separate class, so it is handed this manager to reach the
        // package-private helper, context and inventory listener.
        setupListener.manager = this;
        billingHelper.startSetup(setupListener);
    }

    final void registerBroadcastReceiver(){
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Called only from PurchaseSetupListener after setup succeeds, so dispose() may try to
        // unregister a receiver that was never registered.
        context.registerReceiver(broadcastReceiver, broadcastFilter);

    }


    /**
     * Lists all four subscription SKUs; the weekly one is queried, but saveSubscriptionExpiry
     * never reads its purchase.
     */
    final List<String>getSkuList(){
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(ShopConstants.weeklySubSku);
        skuList.add(ShopConstants.monthlySubSku);
        skuList.add(ShopConstants.quarterlySubSku);
        skuList.add(ShopConstants.yearlySubSku);
        return skuList;
    }

    /**
     * 根据当前库存更新过期时间
     */

    private void saveSubscriptionExpiry(Inventory inventory) {
        // 查询该用户是否有订阅
        Purchase monthlySub = inventory.getPurchase(ShopConstants.monthlySubSku);
        Purchase quartSub = inventory.getPurchase(ShopConstants.quarterlySubSku);
        Purchase halfYearSub= inventory.getPurchase(ShopConstants.yearlySubSku);
        // With no monthly, quarterly or yearly purchase, the cached expiry is overwritten with 0
        // even if it lay in the future.
        if(monthlySub == null && quartSub == null && halfYearSub == null ){
            // 没有订阅
            long expiryTime = 0L;

            // 清除sp 里面用户缓存的过期时间
            SharePreferenceUtils.getInstance().saveLong(context, vipPurchaseKey, expiryTime);
        }else {
            // 有订阅，从最早的订阅开始时间起累加各sku的订阅时长
            long tempExpiryTime = 0;
            long cacheExpiryTime = SharePreferenceUtils.getInstance().getLong(context, vipPurchaseKey, 0L);

            // 月订阅时长（30天）
            long monthSubExpiry = 0;
            if(monthlySub != null){
                // 已订阅
                monthSubExpiry = 2592000000L + tempExpiryTime;
                // tempExpiryTime is still 0 just above, so monthSubExpiry is only the 30-day
                // duration; the monthly purchase time then becomes the first start candidate.
                tempExpiryTime = monthlySub.getPurchaseTime(); // 月订阅的开始时间
            }

            // 季度订阅时长（90天）
            long quartSubExpiry = 0;
            if(quartSub != null){
                quartSubExpiry = 7776000000L;

                // A value of 0 means no start time has been taken yet; otherwise the earlier of
                // the two purchase times wins.
                if(tempExpiryTime == 0){
                    tempExpiryTime = quartSub.getPurchaseTime();
                }else{
                    tempExpiryTime = Math.min(tempExpiryTime, quartSub.getPurchaseTime());
                }
            }

            // 年订阅时长（360天）
            long yearSubExpiry = 0;
            if(halfYearSub != null){
                yearSubExpiry = 31104000000L;
                if(tempExpiryTime == 0){
                    tempExpiryTime = halfYearSub.getPurchaseTime();
                }else{
                    tempExpiryTime = Math.min(tempExpiryTime, halfYearSub.getPurchaseTime());
                }
            }


            // 累加多个sku过期时间总和
            tempExpiryTime +=  monthSubExpiry + quartSubExpiry + yearSubExpiry;

            // 取本地的过期数据和重新计算的过期数据最大值更新过期时间
            long saveExpiryTime = 0;
            // Example: a monthly purchase at 1,000,000,000,000 and a quarterly one at
            // 1,000,864,000,000 give 1,000,000,000,000 + 2,592,000,000 + 7,776,000,000 =
            // 1,010,368,000,000. A larger cached value is kept instead, so on this path the stored
            // expiry never moves earlier.
            if(cacheExpiryTime > 0){
                saveExpiryTime = Math.max(tempExpiryTime, cacheExpiryTime);
            }else{
                saveExpiryTime = tempExpiryTime;
            }
            // 更新sp 里面用户缓存的过期时间
            SharePreferenceUtils.getInstance().saveLong(context, vipPurchaseKey, saveExpiryTime);
        }
    }

    public void dispose() {
        if (billingHelper != null && broadcastReceiver != null) {
            try {
                // unregisterReceiver throws for a receiver that was never registered; the
                // exception is caught so disposal continues.
                context.unregisterReceiver(broadcastReceiver);
            }catch (Exception e){

            }
        }

        if (billingHelper != null) {
            try {
                billingHelper.dispose();
            }catch (Exception e){
                // A failing dispose is taken as the billing service being unavailable and is
                // recorded by clearing the active-account flag.
                SharePreferenceUtils.getInstance().saveBoolean(context, "is_googleaccount_active", false);
                LogUtils.d(logTag,"中国区手机没google service");
            }
            // Nulled even on failure, so pending inventory callbacks quit and a later init() can
            // reconnect.
            billingHelper = null;
        }
    }
}
