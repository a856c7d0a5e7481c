/*
 * Checks the home-screen widget providers as a launcher would host them. The test adds cities the
 * way the city search does and waits for the broadcast that says their weather was stored; it then
 * creates widgets through the shadow AppWidgetManager and polls their rendered views. Weather is
 * fetched from LocalServer, started once for the class. Each setUp points the data-source and
 * preference singletons at the new application and registers a receiver that collects
 * weather-stored broadcasts. The helpers wait for a drawn text or a click listener and then read
 * or tap the widget's view, since drawing finishes after createWidget returns.
 */
package com.ralsalia.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralsalia.spacebase.Waits;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;
import com.ralsalia.weather.LocalServer;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.data.repository.LocalWeatherDataSource;
import com.ralsalia.weather.provider.WeatherDataBaseUtils;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.LocateHelp;
import com.ralsalia.weather.widget.NewWidget.NewWeatherWidget1x1;
import com.ralsalia.weather.widget.NewWidget.NewWeatherWidget2x2;
import com.ralsalia.weather.widget.NewWidget.WidgetStyleSelectActivity;
import com.ralsalia.widget.WeatherWidget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home-screen widgets as a launcher hosts them: placed through the AppWidgetManager, drawn
 * from the cities the app stores (added as the city search adds them, weather from the stand-in
 * server), and tapped through the click intents they set.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    /**
     * The shadow creates widgets by running their provider and keeps each widget's inflated view
     * for getViewFor.
     */
    private ShadowAppWidgetManager widgets;
    /** The weather broadcasts the data layer sent when it stored new weather. */
    private final List<Intent> stored = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Static so one server serves every test in the class.
        LocalServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // These singletons keep the Application they first saw, a process has only one; each test
        // here has its own.
        ReflectionHelpers.setField(LocalWeatherDataSource.getInstance(), "context", app);
        ReflectionHelpers.setStaticField(SharePreferenceUtils.class, "instance", null);
        // Only broadcasts with the weather extra set to true count as stored weather; other
        // broadcasts on this action are ignored.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("weather", false)) {
                    stored.add(intent);
                }
            }
        }, new IntentFilter("com.ralsalia.weather.action.WEATHER_BROADCAST"));
    }

    /** Adds the city as the city search does and waits until its weather is stored. */
    private Current addCity(String key, String name) throws Exception {
        City city = new City(key);
        city.setCityName(name);
        // The count is taken before the insert, so the wait needs a broadcast newer than any from
        // earlier cities.
        int before = stored.size();
        LocateHelp.getInstance().insertCity(city, false);
        Waits.until("weather of " + name, () -> stored.size() > before);
        Current current = new Current(key);
        // restore must find the stored current weather, or the city's expected temperature could
        // not be read.
        assertTrue(current.restore(app));
        return current;
    }

    private void waitForText(int widgetId, int viewId, String expected) throws Exception {
        // text returns null while the view is missing, and expected.equals(null) is false, so
        // polling continues.
        Waits.until(expected + " on widget " + widgetId, () -> expected.equals(text(widgetId, viewId)));
    }

    /** Taps the view once the widget's drawing has set its tap. */
    private void tap(int widgetId, int viewId) throws Exception {
        // Clicking before the provider sets its pending intent would do nothing, so the wait is
        // for a listener.
        Waits.until("tap on widget " + widgetId, () -> view(widgetId, viewId).hasOnClickListeners());
        view(widgetId, viewId).performClick();
    }

    private View view(int widgetId, int viewId) {
        return widgets.getViewFor(widgetId).findViewById(viewId);
    }

    private String text(int widgetId, int viewId) {
        View v = view(widgetId, viewId);
        // String.valueOf turns the CharSequence into a plain string for equals.
        return v == null ? null : String.valueOf(((TextView) v).getText());
    }

    @Test
    public void eachProviderDrawsTheCurrentCitysWeather() throws Exception {
        Current current = addCity("10001", "Beijing");
        int tct = widgets.createWidget(WeatherTctWidget.class, R.layout.weather_tct_widget_layout);
        int little = widgets.createWidget(WeatherWidget.class, R.layout.widget_weather_little_layout_2);
        int time = widgets.createWidget(WeatherTimeWidget.class, R.layout.widget_weather_time_layout);
        int mini = widgets.createWidget(MiniWeatherWidget.class, R.layout.miniapp_widget_acc_layout);
        int small = widgets.createWidget(NewWeatherWidget1x1.class, R.layout.new_weather_widget1x1);
        int square = widgets.createWidget(NewWeatherWidget2x2.class, R.layout.new_weather_widget2x2);
        // Picks style type 1 for the 2x2 widget, the style whose layout has the location text
        // checked below.
        NewWeatherWidget2x2.applyWidgetStyle(app, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_2X2_TYPE_1, square);

        // The shown temperature is deletaDec of the stored value plus a degree sign.
        String temp = CommonUtils.deletaDec(current.getTemperature()) + "°";
        waitForText(tct, R.id.tct_widget_city_name, "Beijing");
        assertEquals(temp, text(tct, R.id.tct_widget_temp));
        // This widget shows the city name in upper case.
        waitForText(little, R.id.little_widget_tv_city, "BEIJING");
        assertEquals(temp, text(little, R.id.little_widget_tv_temp));
        waitForText(time, R.id.widget_tv_city, "Beijing");
        assertEquals(temp, text(time, R.id.widget_tv_temp));
        waitForText(mini, R.id.miniapp_weather_city, "Beijing");
        assertEquals(temp, text(mini, R.id.miniapp_weather_temp));
        waitForText(square, R.id.widget_2x2_location_tv, "Beijing");
        // Only the 1x1 temperature's degree suffix is checked.
        Waits.until("1x1 temperature", () -> text(small, R.id.widget_1x1_temp_tv).endsWith("°"));
    }

    @Test
    public void refreshTapFetchesTheWeatherAgainAndStampsTheCity() throws Exception {
        addCity("10001", "Beijing");
        int small = widgets.createWidget(NewWeatherWidget1x1.class, R.layout.new_weather_widget1x1);
        // As if the city was added and last updated a day ago.
        long dayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        ContentValues stamp = new ContentValues();
        stamp.put("updateTime", String.valueOf(dayAgo));
        // The city row is addressed by appending its key to the city table URI.
        app.getContentResolver().update(Uri.withAppendedPath(WeatherDataBaseUtils.TableCity.contentUri, "10001"), stamp, null, null);
        int before = stored.size();

        tap(small, R.id.widget_1x1_icon_layout);
        // A refresh is proven by a new weather-stored broadcast after the tap.
        Waits.until("weather fetched again", () -> stored.size() > before);
        City city = new City("10001");
        assertTrue(city.restore(app));
        // The refresh rewrote updateTime to a time later than the day-old stamp.
        assertTrue(Long.parseLong(city.getUpdateTime()) > dayAgo);
    }

    @Test
    public void nextCityTapMovesToTheSecondSavedCity() throws Exception {
        addCity("10001", "Beijing");
        addCity("10002", "Shanghai");
        int tct = widgets.createWidget(WeatherTctWidget.class, R.layout.weather_tct_widget_layout);
        waitForText(tct, R.id.tct_widget_city_name, "Beijing");

        // Tapping the city name switches to the next saved city, here the second one added.
        tap(tct, R.id.tct_widget_city_name);
        waitForText(tct, R.id.tct_widget_city_name, "Shanghai");
    }

    @Test
    public void pickingAStyleInTheConfigureActivityChangesTheWidgetsLayout() throws Exception {
        int square = widgets.createWidget(NewWeatherWidget2x2.class, R.layout.new_weather_widget2x2);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, square);
        Activity picker = Robolectric.buildActivity(WidgetStyleSelectActivity.class, configure).setup().get();
        // The default 2x2 layout has no week row until a style is applied.
        assertNull(view(square, R.id.week_tv_day1));

        ((ViewPager) picker.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        // Page 1's style has a week row, so the widget's new view proves the layout changed.
        picker.findViewById(R.id.select_btn_use).performClick();
        assertNotNull(view(square, R.id.week_tv_day1));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // A configure activity returns OK with the widget id so the launcher keeps the widget.
        assertEquals(square, shadowOf(picker).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }
}
