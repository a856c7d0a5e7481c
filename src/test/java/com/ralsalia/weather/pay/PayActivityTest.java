/*
 * Checks the VIP purchase screen against a billing helper whose store contents are set by test
 * code. The store helper builds a store of four subscription offers plus any given purchases, and
 * each test hands it to IabHelper before the activity is built. The activity reads the store while
 * it opens. Before and after every test, the store is cleared and the purchase manager singleton
 * is reset. As a result, each test starts from no store and no manager left over from another
 * application.
 */
package com.ralsalia.weather.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.ralsalia.weather.R;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.RequestManager;
import com.ralsalia.weather.pay.constants.ShopConstants;
import com.ralsalia.weather.pay.ui.PayActivity;
import com.ralsalia.weather.pay.util.IabHelper;
import com.ralsalia.weather.pay.util.Inventory;
import com.ralsalia.weather.pay.util.Purchase;
import com.ralsalia.weather.pay.util.SkuDetails;
import com.ralsalia.weather.util.WeatherUtil;
import com.ralsalia.weather.view.weatherDetailView.DetailAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The VIP purchase screen on the billing stand-in, which has a store only when test code gives it
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Resolves string resources for the expected labels and is passed to WeatherUtil.isVip.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The store's subscriptions, with what the user has bought.
     */
    private static Inventory store(Purchase... purchases) {
        Inventory inventory = new Inventory();
        // Prices are in millionths of the currency unit, so the screen shows 1990000 as "USD 1.99"
        // and 14990000 as "USD 14.99".
        inventory.addSkuDetails(new SkuDetails(ShopConstants.weeklySubSku, "Weekly", 500000, "USD"));
        inventory.addSkuDetails(new SkuDetails(ShopConstants.monthlySubSku, "Monthly", 1990000, "USD"));
        inventory.addSkuDetails(new SkuDetails(ShopConstants.quarterlySubSku, "Quarterly", 4990000, "USD"));
        inventory.addSkuDetails(new SkuDetails(ShopConstants.yearlySubSku, "Yearly", 14990000, "USD"));
        // Purchases go in after the offers, so a purchased SKU always has its details in the
        // inventory too.
        for (Purchase purchase : purchases) {
            inventory.addPurchase(purchase);
        }
        return inventory;
    }

    /**
     * No store, and a purchase manager of this test's application.
     */
    @Before
    @After
    public void noStore() throws Exception {
        IabHelper.setTestInventory(null);
        // The manager keeps its instance in a static field that would otherwise outlive the
        // Robolectric application of the test that made it.
        Field instance = PurchaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void screenOpensAndOffersTheSubscriptions() {
        IabHelper.setTestInventory(store());
        // setup() runs create, start and resume, so the store has already been read when the
        // asserts run.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_vip).getVisibility());
        assertEquals("USD 1.99/" + app.getString(R.string.month),
                ((RadioButton) activity.findViewById(R.id.rb_month)).getText().toString());
        assertEquals("USD 4.99/" + app.getString(R.string.quatter),
                ((RadioButton) activity.findViewById(R.id.rb_month3)).getText().toString());
        assertEquals("USD 14.99/" + app.getString(R.string.year),
                ((RadioButton) activity.findViewById(R.id.rb_year)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fr_pay_success).getVisibility());
    }

    @Test
    public void purchaseIsRefusedAndNothingIsUnlocked() {
        IabHelper.setTestInventory(store());
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        activity.findViewById(R.id.request_pay).performClick();
        // The click's result can arrive in main-looper callbacks, so they run before the VIP flag
        // and the success panel are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(WeatherUtil.isVip(app));
        assertEquals(View.GONE, activity.findViewById(R.id.fr_pay_success).getVisibility());
    }

    @Test
    public void paidSubscriptionIsStoredAndNoAdIsAskedFor() {
        // Opening the screen with a monthly purchase already in the store is enough to record the
        // VIP state; no button is pressed.
        IabHelper.setTestInventory(store(new Purchase(ShopConstants.monthlySubSku, System.currentTimeMillis(), "")));
        Robolectric.buildActivity(PayActivity.class).setup();
        assertTrue(WeatherUtil.isVip(app));

        // A plain host activity holds the ad card, so the check covers the card by itself and not
        // the pay screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailAdView card = new DetailAdView(host);
        host.setContentView(card);
        card.loadAd(0, false);
        // For a VIP user, loading the card registers no request under the city ad key.
        assertNull(RequestManager.getInstance().getRequest(AdKey.CITY_AD_KEY.getADKey()));
    }
}
