/*
 * Robolectric tests of the home screen. Each test fills storage by driving the data layer against
 * LocalServer, then starts MainActivity and checks its city pages, card clicks, the no-city path,
 * the drawer and rotation. setUp pauses the choreographer, clears two pieces of static state, and
 * registers a receiver whose flags addCity polls. addCity, stored and start are package-visible so
 * MainActivityRefreshTest can call them on its own instance.
 */
package com.ralsalia.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.settings.feedback.FeedbackActivity;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;
import com.ralsalia.weather.alarm.AlarmSettingActivity;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.citymanager.CityManagerActivity;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.UpdateStatus;
import com.ralsalia.weather.helper.RemindHelper;
import com.ralsalia.weather.ui.activity.AirpollenDetailActivity;
import com.ralsalia.weather.ui.activity.DailyForecastDetailActivity;
import com.ralsalia.weather.ui.activity.New24hourDetailActivity;
import com.ralsalia.weather.ui.activity.SettingsActivity2;
import com.ralsalia.weather.ui.activity.WeatherWarningDetailActivity;
import com.ralsalia.weather.ui.activity.WidgetCustomerActivity2;
import com.ralsalia.weather.util.LocateHelp;
import com.ralsalia.weather.util.UnitUtils;
import com.ralsalia.weather.util.WeatherUtil;
import com.ralsalia.weather.view.AboutActivity;
import com.ralsalia.weather.view.VersionInfoActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The home screen over cities stored through the data layer from the stand-in server: one page
 * per city with its weather, the detail screens its cards open, no city, and the drawer.
 */
// The stored-data test runs first: the data layer's singletons keep the first Application's context.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainActivityTest {
    /**
     * Application context of the running test, set in setUp and used by stored, the unit checks
     * and the remind counter.
     */
    private Context context;
    /**
     * Becomes true when a CITY or WEATHER broadcast carries a true "city" extra. The |= keeps it
     * true once seen, so a later broadcast without the extra can't clear it; only addCity resets
     * it.
     */
    private boolean cityFound;
    /**
     * The same latch for the "weather" extra, marking that a city's weather has been stored.
     */
    private boolean weatherStored;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The header animation asks for a frame after each frame: frames run only as the clock
        // is moved on, or idling the main looper would never end.
        ShadowChoreographer.setPaused(true);
        context = RuntimeEnvironment.getApplication();
        // Both keep state of an earlier test's Application: the preference editors, the update run.
        renew(SharePreferenceUtils.class, null, "instance", null);
        UpdateStatus.reset();
        IntentFilter filter = new IntentFilter("android.intent.action.CITY_BROADCAST");
        filter.addAction("com.ralsalia.weather.action.WEATHER_BROADCAST");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                cityFound |= intent.getBooleanExtra("city", false);
                weatherStored |= intent.getBooleanExtra("weather", false);
            }
        }, filter);
    }

    /**
     * Sets a field, private ones included, by reflection; use null as target for a static field.
     * Only fields declared on owner itself are found, not inherited ones.
     */
    private static void renew(Class<?> owner, Object target, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Searches and adds a city as the city search screen does.
     */
    void addCity(String name) throws InterruptedException {
        // Both flags are cleared first so the waits below react only to this call's broadcasts,
        // not to a city found by an earlier addCity.
        cityFound = false;
        weatherStored = false;
        DataManager.getInstance().searchCity(name, name);
        Waits.until("the city found", () -> cityFound);
        // Always takes result 0 of DataManager's cities list, so the name must match the wanted
        // city first in the server's search results.
        LocateHelp.getInstance().insertCity(DataManager.getInstance().cities.get(0), false);
        // Waiting for the stored weather before returning means a later start or stored call reads
        // complete data for this city.
        Waits.until("the city's weather", () -> weatherStored);
    }

    /**
     * The next screen the activity started, past the consent screen the app opens at its start.
     */
    private static Intent nextStarted(Activity activity) {
        // Consumes started intents until one is not the consent screen, returning null once none
        // are left. Each call drops what it skips, so the consent screen never has to be handled
        // by a test.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent().getClassName().endsWith(".ConsentActivity"));
        return intent;
    }

    /**
     * A new WeatherSet is filled from storage on each call (cities first, then the weather at
     * index), so it reflects the latest saved data, not the activity's copy.
     */
    Weather stored(int index) {
        WeatherSet set = new WeatherSet();
        set.restoreCity(context);
        set.restoreWeather(context, index);
        return set.getWeather(index);
    }

    MainActivity start(int cities) throws InterruptedException {
        // setup() runs create, start, resume and the first layout. The wait requires a non-null
        // pager adapter with exactly the given page count, so start(0) still waits for an adapter,
        // just with no pages.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until("the city pages", () -> activity.cityPager.getAdapter() != null
                && activity.cityPager.getAdapter().getCount() == cities);
        // With the choreographer paused, this extra 100 ms of looper time runs posted UI updates
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks that the intent targets cls before building it, so a wrong screen fails with both
        // class names shown.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * A page per stored city with its weather, and the detail screens its cards open.
     */
    @Test
    public void aPagePerCityWithItsWeatherAndDetailScreens() throws Exception {
        addCity("Tokyo");
        addCity("Lond");
        MainActivity activity = start(2);
        boolean unitC = WeatherUtil.isUnitC(context);
        // Expected values come from storage rather than fixed strings, so they follow whatever
        // LocalServer returned. MainActivity.currentCityIndex is static and must follow
        // setCurrentItem.
        for (int page = 0; page < 2; page++) {
            activity.cityPager.setCurrentItem(page);
            Weather weather = stored(page);
            String temperature = UnitUtils.getFormatTempText(unitC, weather.getCurrent().getTemperature());
            assertEquals(page, MainActivity.currentCityIndex);
            assertEquals(weather.getCity().getCityName(), activity.cityView.getText().toString());
            assertEquals(temperature, activity.temperatureView.getText().toString());
            assertEquals(weather.getCurrent().getWeatherText(), activity.conditionView.getText().toString());
            // getSlidingView gives the current page's card view, whose own temperature and
            // condition must match the header's.
            View card = activity.getSlidingView();
            assertEquals(temperature, text(card, R.id.tv_current_temp));
            assertEquals(weather.getCurrent().getWeatherText(), text(card, R.id.tv_type));
            // Tokyo has no alert
            if (page == 0) {
                assertEquals(View.GONE, card.findViewById(R.id.ll_alert).getVisibility());
            }
        }

        // London's cards open their screens with London's data
        View page = activity.getSlidingView();
        page.findViewById(R.id.detail_ccv).performClick();
        New24hourDetailActivity hourly = open(New24hourDetailActivity.class, nextStarted(activity));
        // The hourly screen's list must hold exactly 24 rows.
        assertEquals(24, ((ListView) hourly.findViewById(R.id.lv_hourly)).getAdapter().getCount());
        page.findViewById(R.id.ll_day).performClick();
        DailyForecastDetailActivity daily = open(DailyForecastDetailActivity.class, nextStarted(activity));
        // The daily screen fills its location title only later, so it is waited for, while the air
        // screen's title is checked at once.
        Waits.until("the daily forecast", () -> "London".equals(text(daily.getWindow().getDecorView(), R.id.daily_fore_location_tv)));
        page.findViewById(R.id.air_item_cl).performClick();
        Activity air = open(AirpollenDetailActivity.class, nextStarted(activity));
        assertEquals("London", text(air.getWindow().getDecorView(), R.id.air_pollen_location_tv));
        // London has an alert: its row opens the warning screen with it
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_alert).getVisibility());
        page.findViewById(R.id.ll_alert).performClick();
        Activity warning = open(WeatherWarningDetailActivity.class, nextStarted(activity));
        // The warning screen's top line must equal the alert title shown on the card.
        assertEquals(text(page, R.id.tv_alert_title), text(warning.getWindow().getDecorView(), R.id.warning_top_tv));
    }

    @Test
    public void withoutASavedCityTheCitySearchOpensAndLeavingItClosesTheApp() throws Exception {
        // With no stored city, the activity starts the city search for a result, which is waited
        // for before it is read.
        MainActivity activity = start(0);
        Waits.until("the screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent search = nextStarted(activity);
        assertEquals(LocateActivity.class.getName(), search.getComponent().getClassName());
        // A cancelled search result, with no city to show, must finish the home screen.
        shadowOf(activity).receiveResult(search, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        MainActivity activity = start(0);
        // The empty loop drains every started intent, the city search included, so the first
        // intent read after a drawer click belongs to that click.
        while (nextStarted(activity) != null) {
            // the city search, opened as no city is saved
        }
        Class<?>[] screens = {CityManagerActivity.class, SettingsActivity2.class, WidgetCustomerActivity2.class,
                AlarmSettingActivity.class, VersionInfoActivity.class, AboutActivity.class, FeedbackActivity.class};
        int[] entries = {R.id.tv_drawer_city_manager, R.id.tv_drawer_settings, R.id.tv_drawer_customize,
                R.id.tv_drawer_alarm, R.id.tv_drawer_version_info, R.id.tv_drawer_about, R.id.tv_drawer_feedback};
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i]. The
        // assertion message names the screen when nothing started.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = nextStarted(activity);
            assertNotNull(screens[i].getSimpleName(), started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // the unit entries switch the unit, and the drawer shows the new one
        boolean unitC = WeatherUtil.isUnitC(context);
        String shown = activity.tempUnitView.getText().toString();
        // One click must flip both the stored unit and the drawer's unit label.
        activity.findViewById(R.id.tv_drawer_temp_unit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(unitC, WeatherUtil.isUnitC(context));
        assertNotEquals(shown, activity.tempUnitView.getText().toString());
    }

    /**
     * Turning the phone on the home screen, its news shown, is no new visit: with the daily
     * forecasts off, the visits the forecast guide counts stay as they were.
     */
    @Test
    public void rotatingTheHomeScreenIsNoNewVisit() throws Exception {
        // Saved before buildActivity so the home screen reads the switch when it is created.
        SettingConfig.getInstance().saveBooleanConfig(context, SettingConfig.KEY_SWITCH_SETTINGS_FORCAST_MASTER, false);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        // Each step checks for null because the pager adapter, the feed fragment's view and the
        // widget appear at different times. The wait ends once the widget's first child is a
        // ViewGroup.
        Waits.untilAdvancing("the news feed", () -> {
            View feed = activity.viewPager.getAdapter() == null ? null : activity.getNewsFeed().getView();
            ViewGroup widget = feed == null ? null : feed.findViewById(R.id.taboolaWidget);
            return widget != null && widget.getChildCount() > 0 && widget.getChildAt(0) instanceof ViewGroup;
        });
        // The first start counts one visit.
        assertEquals(1, RemindHelper.getInstance().getForcast3Times(context));

        // A copy of the current configuration with only the orientation changed.
        // configurationChange recreates the activity unless it declares that it handles the change
        // itself.
        Configuration turned = new Configuration(context.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        home.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The count stays at 1 after the rotation.
        assertEquals(1, RemindHelper.getInstance().getForcast3Times(context));
    }
}
