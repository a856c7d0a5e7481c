/*
 * Robolectric tests of the ad layer. The splash, city-page and daily-detail places request ads
 * through AdverEventHelper, RequestManager and AdLoader, get NO_FILL from LocalServer, and are
 * checked to carry on without one. Two tests drive AdLoader's cache and RequestManager's stop and
 * resume directly. A callback registered before each test records every failed load as
 * "key:error", and waitFor polls that list while running the main looper. Each test first waits
 * for the SDK's space config and the remote switches for the splash and home places.
 */
package com.ralsalia.weather.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsalia.weather.LocalServer;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.ui.activity.DailyForecastDetailActivity;
import com.ralsalia.weather.view.VerticalSlidingView;
import com.ralsalia.weather.view.weatherDetailView.DetailAdView;
import com.zalvilor.android.adsdk.ads.internal.InitConfigManager;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app's ad places ask the mediation SDK, which asks the ad networks' stand-ins; those never
 * fill, so each place goes on as it does without an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** "KEY:error" of every ad load that failed */
    private final List<String> failures = new CopyOnWriteArrayList<>();
    /**
     * Only onFailed records anything. The list is copy-on-write so the test thread can read it
     * while entries are being added.
     */
    private final AdverEventHelper.AdverCallback callback = new AdverEventHelper.AdverCallback() {
        @Override
        public void onSuccess(AdKey adKey) {
        }

        @Override
        public void onFailed(AdKey adKey, String error) {
            // The key is formatted through string concatenation here and in every contains check,
            // so both sides match.
            failures.add(adKey + ":" + error);
        }

        @Override
        public void onAdShowed(AdKey adKey) {
        }

        @Override
        public void onAdverClick(AdKey adKey) {
        }

        @Override
        public void onAdClosed(AdKey adKey) {
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Waits until the SDK has its config from the stand-in server and the platform has turned the
     * ad places on.
     */
    @Before
    public void waitForAdConfig() throws Exception {
        // Registered before the wait so failures from loads that begin as soon as the config
        // arrives are still recorded.
        AdverEventHelper.getInstance().registerCallback(callback);
        // All three must hold: the SDK's space table is non-empty and the remote switches for both
        // the splash and home places are on.
        waitFor(() -> !InitConfigManager.space.isEmpty()
                && CloudsConfigManager.getInstance().getAdRemoteConfig("tct.weather_splash_1")
                && CloudsConfigManager.getInstance().getAdRemoteConfig("tct.weather_home_1"));
    }

    @After
    public void unregister() {
        // AdverEventHelper is a shared singleton. Without this, old callbacks would keep filling
        // lists of earlier test instances.
        AdverEventHelper.getInstance().unRegisterCallback(callback);
    }

    @Test
    public void splashAsksForItsAdGetsNoFillAndGoesOnToTheMainScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.fl_adview));
        // splashStatus is 0 while the splash shows and 1 after it ends, as checked below.
        assertEquals(0, activity.splashStatus);

        waitFor(() -> failures.contains(AdKey.WELCOME_AD_KEY_POSITION1 + ":" + ErrorCode.NO_FILL));
        // Four seconds of looper time let the splash end after the failed ad. The ad container is
        // then gone from the view tree, so findViewById returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(activity.findViewById(R.id.fl_adview));
        assertEquals(1, activity.splashStatus);
    }

    @Test
    public void cityPageAsksForItsAdSpacesHidesTheCardsOnNoFillAndListsThePlatformsAds() throws Exception {
        // Waits until the weather_life_service switch reads true before the page is built.
        waitFor(() -> CloudsConfigManager.getInstance().getBooleanConfig("weather_life_service"));
        // A plain Activity hosts the VerticalSlidingView, so the page is tested without
        // MainActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalSlidingView page = new VerticalSlidingView(activity);
        activity.setContentView(page);
        // as setWeatherData does for each city page, for a user who is not VIP
        page.updateAdCards();
        // updateAdCards must have registered requests for both the city ad and the bottom home ad
        // with RequestManager.
        assertNotNull(RequestManager.getInstance().getRequest(AdKey.CITY_AD_KEY.getADKey()));
        assertNotNull(RequestManager.getInstance().getRequest(AdKey.HOME_BTM_TA.getADKey()));

        waitFor(() -> failures.contains(AdKey.CITY_AD_KEY + ":" + ErrorCode.NO_FILL));
        DetailAdView card = page.findViewById(R.id.detail_ad_view);
        FrameLayout container = card.findViewById(R.id.big_ad_container);
        // On NO_FILL the container gets no child. Measuring with an unspecified height then gives
        // 0, so the card takes no space.
        assertEquals(0, container.getChildCount());
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0, card.getMeasuredHeight());

        // the life card lists the ads of its position from the platform (stubs/server/data/ads.json)
        RecyclerView list = page.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null);
        // Measuring and laying out the whole page at 1080 wide makes the RecyclerView create its
        // rows; before layout getChildCount would stay 0.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, 1080, page.getMeasuredHeight());
        assertEquals(1, list.getChildCount());
        // The single row shows the description from the platform's ad data.
        assertEquals("Travel deals", ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void adCacheDropsAnExpiredAd() {
        AdLoader loader = AdLoader.getInstance();
        // An AdInfo wrapping a bare Object is enough for the cache. setWelcomeAd stores it under
        // the key string, and getAdInfo returns that same instance.
        AdInfo fresh = new AdInfo(AdKey.HOURLY_DETAIL_AD_KEY, AdWrapper.getAd(new Object()));
        loader.setWelcomeAd(AdKey.HOURLY_DETAIL_AD_KEY.getADKey(), fresh);
        assertSame(fresh, loader.getAdInfo(AdKey.HOURLY_DETAIL_AD_KEY));

        // A second ad is stored under the same key. After 56 minutes of looper time, getAdInfo
        // returns null and the key's list is empty, so both entries were dropped.
        loader.setWelcomeAd(AdKey.HOURLY_DETAIL_AD_KEY.getADKey(),
                new AdInfo(AdKey.HOURLY_DETAIL_AD_KEY, AdWrapper.getAd(new Object())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(56));
        assertNull(loader.getAdInfo(AdKey.HOURLY_DETAIL_AD_KEY));
        assertEquals(0, loader.queryKeyListSize(AdKey.HOURLY_DETAIL_AD_KEY));
    }

    @Test
    public void adRequestsHeldWhileAdsAreStoppedAreAllFinishedOnResume() {
        RequestManager manager = RequestManager.getInstance();
        // RequestManager is a singleton, so notifyStop is undone in finally. Otherwise a failing
        // assertion would leave requests stopped for later tests.
        manager.notifyStop();
        try {
            // two places off the white list ask for their ads while requests are stopped
            AdLoader.getInstance().loadAdInfo(AdKey.HOURLY_DETAIL_AD_KEY, false, 0);
            AdLoader.getInstance().loadAdInfo(AdKey.DAILY_DETAIL_AD_KEY, false, 0);
            // Both requests are held with status PAUSE while requests are stopped.
            assertEquals(Request.Status.PAUSE, manager.getRequest(AdKey.HOURLY_DETAIL_AD_KEY.getADKey()).getStatus());
            assertEquals(Request.Status.PAUSE, manager.getRequest(AdKey.DAILY_DETAIL_AD_KEY.getADKey()).getStatus());
        } finally {
            manager.notifyResume();
        }
        // After notifyResume, neither request is still held by RequestManager.
        assertNull(manager.getRequest(AdKey.HOURLY_DETAIL_AD_KEY.getADKey()));
        assertNull(manager.getRequest(AdKey.DAILY_DETAIL_AD_KEY.getADKey()));
    }

    @Test
    public void aDestroyedDailyScreenNoLongerTakesACachedAdWhenItsAdFails() throws Exception {
        ActivityController<DailyForecastDetailActivity> daily =
                Robolectric.buildActivity(DailyForecastDetailActivity.class).setup();
        // The screen's own request must fail first; it is then taken through pause, stop and
        // destroy.
        waitFor(() -> failures.contains(AdKey.DAILY_DETAIL_AD_KEY + ":" + ErrorCode.NO_FILL));
        daily.pause().stop().destroy();

        // its first fallback key holds an ad when a later request for its key fails
        AdLoader loader = AdLoader.getInstance();
        AdInfo cached = new AdInfo(AdKey.HOURLY_DETAIL_AD_KEY, AdWrapper.getAd(new Object()));
        loader.setWelcomeAd(AdKey.HOURLY_DETAIL_AD_KEY.getADKey(), cached);
        // A NO_FILL failure for the daily key, reported after the screen is gone, must leave the
        // ad cached under the fallback key untouched.
        AdverEventHelper.getInstance().onAdLoadedFailed(AdKey.DAILY_DETAIL_AD_KEY, String.valueOf(ErrorCode.NO_FILL));
        assertSame(cached, loader.getAdInfo(AdKey.HOURLY_DETAIL_AD_KEY));
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10 s wall-clock deadline. idle() runs only tasks already due without moving the looper
        // clock, and the 50 ms sleep lets other threads progress between checks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
