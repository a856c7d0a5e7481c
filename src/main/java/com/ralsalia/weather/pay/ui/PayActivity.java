/*
 * Sells VIP subscriptions through IabHelper and keeps the paid-up end time in SharePreferenceUtils
 * under PurchaseManager.vipPurchaseKey. onCreate binds the views, then initViews either shows the
 * stored end time or starts billing setup. setupFinishedListener registers a purchases-updated
 * receiver and queries inventory, and queryInventoryListener hands the result to updatePrices,
 * which fills in and reveals the plan choices. A click on request_pay launches the purchase flow
 * for the plan in selectedPlanIndex; the result comes back through onActivityResult to
 * purchaseFinishedListener, which calls applyPurchase to extend the end time and post a VipEvent.
 * onDestroy releases the receiver, the helper and PurchaseManager.
 */
package com.ralsalia.weather.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.event.VipEvent;
import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsalia.weather.pay.PurchaseManager;
import com.ralsalia.weather.pay.constants.ShopConstants;
import com.ralsalia.weather.pay.util.IabBroadcastReceiver;
import com.ralsalia.weather.pay.util.IabHelper;
import com.ralsalia.weather.pay.util.IabResult;
import com.ralsalia.weather.pay.util.Inventory;
import com.ralsalia.weather.pay.util.Purchase;
import com.ralsalia.weather.util.SharePreferenceUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements IabBroadcastListener so that the receiver created in setupFinishedListener can call
 * onBroadcastReceived.
 */
public class PayActivity extends Activity implements IabBroadcastReceiver.IabBroadcastListener {

    @BindView(R.id.request_pay)
    Button requestPay;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rb_month3)
    RadioButton rbMonth3;
    @BindView(R.id.rb_year)
    RadioButton rbYear;
    @BindView(R.id.rg_vip)
    RadioGroup rgVip;
    @BindView(R.id.fr_pay_success)
    FrameLayout frameLayout;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.tv_discount_month3)
    TextView tvDiscountMonth3;
    @BindView(R.id.tv_discount_year)
    TextView tvDiscountYear;
    @BindView(R.id.rl_discount)
    RelativeLayout rlDiscount;
    @BindView(R.id.rl_price)
    RelativeLayout rlPrice;

    /**
     * Created only in the non-VIP branch of initViews and set to null in onDestroy, so most
     * callbacks below return early when it is null.
     */
    private IabHelper iabHelper;
    IabBroadcastReceiver broadcastReceiver;
    Resources resources;
    /**
     * Set to true by setupFinishedListener after a successful setup; nothing here resets it.
     */
    boolean setupSuccess = false;
    /**
     * 0 is monthly, 1 is quarterly and 2 is yearly, matching skuForIndex and the PAY_PRICE_BUY
     * events; the default 0 matches the monthly button.
     */
    private int selectedPlanIndex = 0;
    /**
     * Set only by purchaseFinishedListener after a successful result; onActivityResult reads it to
     * decide whether to show the success frame.
     */
    private boolean purchaseCompleted = false;
    /**
     * Starts at 2 and becomes 1 in applyPurchase; VipEvent is posted with true only when it equals
     * 1.
     */
    private int vipState = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Must follow setContentView so the bound views exist; the binding also wires request_pay
        // and ll_back to onViewClicked.
        ButterKnife.bind(this);
        // Paired with the PurchaseManager dispose call in onDestroy.
        PurchaseManager.getInstance(this).init();
        initViews();
        trackEvent(BiType.PAY_AC_SHOW);
    }

    private void initViews() {
        resources = getResources();
        // Any positive stored end time means a purchase was applied earlier; the success frame
        // then shows that date, and no billing helper is created.
        if (SharePreferenceUtils.getInstance().getLong(this, PurchaseManager.vipPurchaseKey, 0) > 0) {
            frameLayout.setVisibility(View.VISIBLE);
            long end = SharePreferenceUtils.getInstance().getLong(this, PurchaseManager.vipPurchaseKey, 0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(end);
            tvEndtime.setText(sdf.format(calendar.getTime()));
        } else {
            // The plan buttons and the discount area stay hidden until updatePrices receives
            // details for all three plan skus.
            rgVip.setVisibility(View.GONE);
            rlDiscount.setVisibility(View.GONE);
            iabHelper = new IabHelper(this, ShopConstants.publicKey);
            iabHelper.enableDebugLogging(true);
            // Setup is asynchronous, and the flow continues in setupFinishedListener.
            iabHelper.startSetup(setupFinishedListener);
            rgVip.setOnCheckedChangeListener(planCheckedListener);
            // Fixed USD labels are shown until updatePrices replaces them with store prices.
            rbMonth.setText("USD 1.20/" + resources.getString(R.string.month));
            rbMonth3.setText("USD 1.50/" + resources.getString(R.string.quatter));
            rbYear.setText("USD 2.00/" + resources.getString(R.string.year));
        }

    }

    /**
     * Maps a plan index to its subscription sku; any index other than 1 or 2, including 0, gives
     * the monthly sku.
     */
    private String skuForIndex(int index) {
        String sku = ShopConstants.monthlySubSku;

        switch (index) {
            case 0:
                sku = ShopConstants.monthlySubSku;
                break;
            case 1:
                sku = ShopConstants.quarterlySubSku;
                break;
            case 2:
                sku = ShopConstants.yearlySubSku;
                break;
        }
        return sku;
    }

    /**
     * Holds all four subscription skus, including the weekly one that has no plan button; used as
     * the subscription list in every inventory query.
     */
    private List<String> getAllSkus() {
        List<String> skus = new ArrayList<>();
        skus.add(ShopConstants.weeklySubSku);
        skus.add(ShopConstants.monthlySubSku);
        skus.add(ShopConstants.quarterlySubSku);
        skus.add(ShopConstants.yearlySubSku);
        return skus;
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    boolean verifyPayload(Purchase p) {
        // Logs the payload and returns true for any purchase.
        String payload = p.getDeveloperPayload();
        Log.e("paypay", "payload = " + payload);
        return true;
    }

    /**
     * Fills the plan buttons and struck-through prices from the queried sku details; if the
     * inventory or the details of any of the three plan skus are missing, it returns early and the
     * plan choices stay hidden.
     */
    private void updatePrices(Inventory inventory) {
        if (inventory == null
                || inventory.getSkuDetails(ShopConstants.monthlySubSku) == null
                || inventory.getSkuDetails(ShopConstants.quarterlySubSku) == null
                || inventory.getSkuDetails(ShopConstants.yearlySubSku) == null) {
            return;
        }
        rlPrice.setVisibility(View.VISIBLE);
        // Store prices come in micros, so dividing by 1,000,000 gives the amount, e.g. 1200000
        // micros becomes 1.2.
        double month = inventory.getSkuDetails(ShopConstants.monthlySubSku).getPriceAmountMicros() / 1000000D;
        double month3 = inventory.getSkuDetails(ShopConstants.quarterlySubSku).getPriceAmountMicros() / 1000000D;
        double year = inventory.getSkuDetails(ShopConstants.yearlySubSku).getPriceAmountMicros() / 1000000D;

        // The yearly sku's currency code labels all three prices.
        String symbol = inventory.getSkuDetails(ShopConstants.yearlySubSku).getPriceCurrencyCode();
        // The pattern "#.00" always prints two decimals and no leading zero below one, e.g. 1.2
        // gives 1.20 and 0.99 gives .99.
        DecimalFormat df = new DecimalFormat("#.00");
        rbMonth.setText(symbol + " " + df.format(month) + "/" + resources.getString(R.string.month));
        rbMonth3.setText(symbol + " " + df.format(month3) + "/" + resources.getString(R.string.quatter));
        rbYear.setText(symbol + " " + df.format(year) + "/" + resources.getString(R.string.year));

        inventory.getSkuDetails(ShopConstants.quarterlySubSku).getPrice();
        inventory.getSkuDetails(ShopConstants.yearlySubSku).getPrice();
        // The struck-through quarterly price is the real price divided by 0.7, e.g. 1.50 shows
        // 2.14 crossed out.
        tvDiscountMonth3.setText(symbol + " " + df.format(month3 * 10 / 7) + "/" + resources.getString(R.string.quatter));
        tvDiscountMonth3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The yearly plan uses a factor of 0.6 instead, e.g. 2.00 shows 3.33 crossed out.
        tvDiscountYear.setText(symbol + " " + df.format(year * 10 / 6) + "/" + resources.getString(R.string.year));
        tvDiscountYear.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Revealed only after every label has been set.
        rlDiscount.setVisibility(View.VISIBLE);
        rgVip.setVisibility(View.VISIBLE);

    }

    /**
     * Extends the stored VIP end time by the length of the bought plan, saves it and posts a
     * VipEvent; a null or empty sku changes nothing.
     */
    private void applyPurchase(Purchase purchase) {
        String sku = purchase.getSku();
        if (sku == null || TextUtils.isEmpty(sku)) {
            return;
        }

        // A stored end time is extended from where it stands, so a renewal stacks on the old end;
        // with nothing stored, counting starts at the purchase time, e.g. monthly gives purchase
        // time + 2,592,000,000 ms.
        long endTime = SharePreferenceUtils.getInstance().getLong(this, PurchaseManager.vipPurchaseKey, 0);
        if (endTime == 0) {
            endTime = purchase.getPurchaseTime();
        }
        // 30 天
        if (sku.equals(ShopConstants.monthlySubSku)) {
            // 30 × 86,400,000 ms per day.
            endTime += 2592000000L;
        }
        // 90 天
        if (sku.equals(ShopConstants.quarterlySubSku)) {
            endTime += 7776000000L;
        }
        // 360 天
        if (sku.equals(ShopConstants.yearlySubSku)) {
            // 360 × 86,400,000 ms per day.
            endTime += 31104000000L;
        }
        // A sku matching none of the three plans, such as the weekly one, still saves the
        // unchanged end time and posts the event.
        SharePreferenceUtils.getInstance().saveLong(this, PurchaseManager.vipPurchaseKey, endTime);
        vipState = 1;
        EventbusCenter.getInstance().post(new VipEvent(vipState == 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("paypay", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // iabHelper is null for users who were already VIP and after onDestroy; in those cases the
        // result is dropped without reaching super.
        if (iabHelper == null) return;

        // handleActivityResult reports whether the result belonged to the billing flow; only then
        // is the success frame considered.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Shows the new end date only when purchaseFinishedListener has marked a purchase and
            // an end time is stored.
            if (purchaseCompleted && SharePreferenceUtils.getInstance().getLong(this, PurchaseManager.vipPurchaseKey, 0) > 0) {
                frameLayout.setVisibility(View.VISIBLE);
                long end = SharePreferenceUtils.getInstance().getLong(this, PurchaseManager.vipPurchaseKey, 0);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(end);
                tvEndtime.setText(sdf.format(calendar.getTime()));
            }
        }
    }

    public enum BiType {
        PAY_AC_SHOW,
        PAY_PRICE_BUY
    }

    /**
     * PAY_AC_SHOW reports which entry opened the screen, using the "entry" extra "1" to "4"; other
     * values or no extras report nothing. PAY_PRICE_BUY reports the plan in selectedPlanIndex.
     */
    private void trackEvent(BiType type) {
        switch (type) {
            case PAY_AC_SHOW:
                Intent intent = getIntent();
                if (intent.getExtras() != null) {
                    String para = intent.getStringExtra("entry");
                    if ("1".equals(para)) {
                        FAStatsUtil.reportEvent("page_removeAD_setting_enter");
                    } else if ("2".equals(para)) {
                        FAStatsUtil.reportEvent("page_removeAD_dialog_enter");
                    } else if ("3".equals(para)) {
                        FAStatsUtil.reportEvent("page_removeAD_adEntry_enter");
                    } else if ("4".equals(para)) {
                        FAStatsUtil.reportEvent("page_removeAD_adText_enter");
                    }
                }
                break;
            case PAY_PRICE_BUY:
                if (selectedPlanIndex == 0) {
                    FAStatsUtil.reportEvent("page_removeAD_confirm_monthly");
                } else if (selectedPlanIndex == 1) {
                    FAStatsUtil.reportEvent("page_removeAD_confirm_qualterly");
                } else if (selectedPlanIndex == 2) {
                    FAStatsUtil.reportEvent("page_removeAD_confirm_yealy");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Keeps selectedPlanIndex in step with the checked button; unknown ids leave it unchanged.
     */
    private RadioGroup.OnCheckedChangeListener planCheckedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_month:
                    selectedPlanIndex = 0;
                    break;
                case R.id.rb_month3:
                    selectedPlanIndex = 1;
                    break;
                case R.id.rb_year:
                    selectedPlanIndex = 2;
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastReceiver exists only when billing setup succeeded.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (iabHelper != null) {
            iabHelper.dispose();
            // With the helper set to null, listeners that fire after destruction return early.
            iabHelper = null;
        }
        PurchaseManager.getInstance(this).dispose();
    }

    //Callback for when a purchase is finished

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("paypay", "Purchase finished: " + result + ", purchase: " + purchase);
            if (iabHelper == null) return;

            // A failed result leaves the end time and purchaseCompleted untouched.
            if (result.isFailure()) {
                return;
            }

            if (!verifyPayload(purchase)) {
                return;
            }
            Log.d("paypay", "Purchase successful.");
            // Read by onActivityResult to decide whether to show the success frame.
            purchaseCompleted = true;
            applyPurchase(purchase);
        }
    };

    @OnClick({R.id.ll_back, R.id.request_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.request_pay:
                if (!NetworkStatus.isNetworkAvailable(this)) {

                }
                // The payload is "WEATHER_PAYLOAD" plus the current milliseconds, so each launch
                // sends a different value.
                String payload = "WEATHER_PAYLOAD" + System.currentTimeMillis();
                try {
                    /** 购买
                     * @param activity
                     * @param sku 商品id
                     * @param requestCode
                     * @param listener
                     * @param extraData
                     */
                    iabHelper.launchPurchaseFlow(this, skuForIndex(selectedPlanIndex), 1013, purchaseFinishedListener, payload);
                    // Reported only when launchPurchaseFlow returned without throwing; the
                    // purchase result later reaches onActivityResult.
                    trackEvent(BiType.PAY_PRICE_BUY);
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * 消耗完成
     **/
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // Only logs the outcome; it grants nothing and changes no state.
            Log.e("paypay", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (iabHelper == null) return;

            if (result.isSuccess()) {
                Log.e("paypay", "消耗成功  Consumption successful. Provisioning.");
            } else {
                Log.e("paypay", "Error while consuming: " + result);
            }
            Log.e("paypay", "End consumption flow.");
        }
    };


    /**
     * 检查内购功能是否初始化成功
     */
    IabHelper.OnIabSetupFinishedListener setupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {

        @Override
        public void onIabSetupFinished(IabResult iabResult) {
            // On failure nothing further runs: no receiver is registered and no query is made, so
            // the plan buttons stay hidden.
            if (!iabResult.isSuccess()) {
                Log.e("paypay", "pay init fail");
                //在此 进行相关设备不支持 内购的操作
            } else { //支持内购的 追加对象、

                setupSuccess = true;
                if (iabHelper == null) return;
                // The receiver calls onBroadcastReceived when a PURCHASES_UPDATED broadcast
                // arrives, which reruns the inventory query; onDestroy unregisters it.
                broadcastReceiver = new IabBroadcastReceiver(PayActivity.this);
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(broadcastReceiver, filter);
                if (!setupSuccess) {
                    return;
                }
                try {
                    /** 商品的查询  是否查询细节、应用内商品的sku、  订阅的sku、IabHelper.QueryInventoryFinishedListener查询结果监听（里面有查询的商品详情、购买信息） **/
                    Log.e("paypay", "初始化成功 " + iabResult.getMessage() + "   " + iabResult.getResponse());
                    // The weekly sku is passed as the in-app item list and getAllSkus as the
                    // subscription list; the true argument asks for sku details, which
                    // updatePrices needs for the prices.
                    String monthSku = ShopConstants.weeklySubSku;
                    List<String> testPurchase = new ArrayList<String>();
                    testPurchase.add(monthSku);

                    // true 时表示 获取商品的详细信息  包含了  价格
                    iabHelper.queryInventoryAsync(true, testPurchase, getAllSkus(), queryInventoryListener);
                } catch (Exception e) {
                    Log.e("paypay", "查询存货失败");
                }
            }
        }
    };

    /**
     * 查询回调类
     * 更新UI
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.e("paypay", "querry success");
            if (iabHelper == null) return;
            if (result.isFailure()) {
                Log.e("paypay", "查询库存失败");
                //在此 进行相关 查询失败的操作
            } else {
                Log.e("paypay", "查询库存成功 success    " + result.getMessage() + " code = " + result.getResponse()
                        + "  订阅库存 : " + inventory.getSkuDetails(ShopConstants.monthlySubSku).getSku() + "   " + inventory.getSkuDetails(ShopConstants.monthlySubSku).getPrice() + "\n"
                        + inventory.getSkuDetails(ShopConstants.quarterlySubSku).getSku() + "   " + inventory.getSkuDetails(ShopConstants.quarterlySubSku).getPrice() + "\n"
                        + inventory.getSkuDetails(ShopConstants.yearlySubSku).getSku() + "   " + inventory.getSkuDetails(ShopConstants.yearlySubSku).getPrice() + "\n");
                // The prices and plan buttons are set from this same inventory.
                updatePrices(inventory);
                Purchase testPurchase = inventory.getPurchase(ShopConstants.monthlySubSku);
                if (testPurchase != null && verifyPayload(testPurchase)) {
                    //消耗掉

                    //在此进行 应用实际内购的权益赋予
                }
            }
        }
    };

    @Override
    public void onBroadcastReceived() {
        Log.d("paypay", "Received broadcast notification. Querying inventory.");
        try {
            // Repeats the query made after setup with the same lists, so queryInventoryListener
            // refreshes the prices.
            List<String> updateSkus = new ArrayList<String>();
            updateSkus.add(ShopConstants.weeklySubSku);
            iabHelper.queryInventoryAsync(true, updateSkus, getAllSkus(), queryInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

}
