/*
 * Checks the notifications driven by stored weather: a LocalServer started once for the class
 * serves weather and alerts, LocateHelp.insertCity adds a city, and the tests wait for
 * notifications by id through the shadow NotificationManager. setUp resets the notifier and
 * settings singletons by reflection, so each test works against the Application that Robolectric
 * made for that test. text inflates a posted notification's RemoteViews to read one TextView.
 * Settings are written through SettingConfig before a city is inserted, and the tests then check
 * which notifications and alert pop-ups the next weather update produces.
 */
package com.ralsalia.weather.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsalia.spacebase.Waits;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;
import com.ralsalia.weather.LocalServer;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.presenter.biz.DrawerBiz;
import com.ralsalia.weather.ui.activity.SettingsActivity2;
import com.ralsalia.weather.ui.pop.WeatherAlertPopActivity;
import com.ralsalia.weather.util.LocateHelp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

/**
 * The notifications a stored city's weather drives: the resident notification and its settings,
 * the temperature unit, the alert fetched with the weather and its pop-up, and the daily forecast
 * alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationsTest {
    /**
     * Id of the ongoing resident notification.
     */
    private static final int RESIDENT = 1011;
    /**
     * Alert notifications are looked up by the city key: 10001 for Beijing, 10004 for Hong Kong
     * and 10008 for New York.
     */
    private static final int ALERT = 10001;
    /**
     * Id of the daily forecast notification.
     */
    private static final int FORECAST = 1000;

    private Context context;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
        // the notifiers and the settings store keep the context of the first application made here
        renew(SharePreferenceUtils.class, "instance", null);
        renew(WeatherForcastNotification.class, "INSTANCE", null);
        // A nested class is found by its binary name, Outer$Holder.
        renew(Class.forName(WeatherNotification.class.getName() + "$Holder"), "instance", new WeatherNotification());
        renew(Class.forName(WeatherResidentNotification.class.getName() + "$Holder"), "instance", new WeatherResidentNotification());
    }

    /**
     * Sets a static field by name; the null target works only because each field named here is
     * static.
     */
    private static void renew(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Adds Beijing as the city screen does; its weather and alerts come from the stand-in server.
     */
    private void addBeijing() throws InterruptedException {
        City city = new City("10001");
        city.setCityName("Beijing");
        LocateHelp.getInstance().insertCity(city, false);
        // The resident notification appearing is the sign that the city's weather was fetched and
        // the notifiers ran.
        Waits.until("the resident notification", () -> notifications.getNotification(RESIDENT) != null);
    }

    private String text(int notificationId, int viewId) {
        Notification notification = notifications.getNotification(notificationId);
        assertNotNull(notification);
        // Applying the RemoteViews into a throwaway FrameLayout yields real views whose text can
        // be read.
        return ((TextView) notification.contentView.apply(context, new FrameLayout(context))
                .findViewById(viewId)).getText().toString();
    }

    @Test
    public void residentNotificationShowsTheCityAndFollowsItsSwitch() throws Exception {
        addBeijing();
        assertEquals("Beijing", text(RESIDENT, R.id.tv_city));
        // FLAG_ONGOING_EVENT marks the notification as ongoing, so it stays posted as the resident
        // notification.
        assertTrue((notifications.getNotification(RESIDENT).flags & Notification.FLAG_ONGOING_EVENT) != 0);

        SettingsActivity2 settings = Robolectric.setupActivity(SettingsActivity2.class);
        // Opens the resident notification settings; idling lets that page show before its master
        // switch is clicked.
        settings.findViewById(R.id.st_resident).performClick();
        ShadowLooper.idleMainLooper();
        Switch master = settings.findViewById(R.id.switchMaster);
        master.performClick();
        assertNull(notifications.getNotification(RESIDENT));
        // a later weather update keeps it off
        WeatherApplication.getInstance().sendWeatherBroadcast(new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST"));
        ShadowLooper.idleMainLooper();
        assertNull(notifications.getNotification(RESIDENT));
        // Turning the switch back on posts the notification again at once, with no weather update
        // needed.
        master.performClick();
        assertEquals("Beijing", text(RESIDENT, R.id.tv_city));
    }

    @Test
    public void temperatureUnitChangeShowsFahrenheit() throws Exception {
        addBeijing();
        WeatherSet set = new WeatherSet();
        set.restoreCity(context);
        set.restoreWeather(context, 0);
        float celsius = Float.parseFloat(set.getWeather(0).getCurrent().getTemperature());
        // The notification shows the rounded Celsius value, for example 21.6 gives "22°".
        assertEquals(Math.round(celsius) + "°", text(RESIDENT, R.id.tv_current_temp));

        // the drawer's unit switch: from Celsius to Fahrenheit
        new DrawerBiz().changeTemperatureUnit(context, true);
        // F = C × 9 / 5 + 32, then rounded, for example 21.6 gives 70.88 and "71°".
        assertEquals(Math.round(celsius * 9 / 5 + 32) + "°", text(RESIDENT, R.id.tv_current_temp));
    }

    @Test
    public void alertFetchedWithTheWeatherIsNotifiedUnlessSwitchedOff() throws Exception {
        addBeijing();
        // The alert notification is awaited separately from the resident one that addBeijing waits
        // for.
        Waits.until("the alert notification", () -> notifications.getNotification(ALERT) != null);
        assertEquals("Beijing", text(ALERT, R.id.tv_city));
        assertTrue(text(ALERT, R.id.tv_weather_content).startsWith("Cold wave"));

        // the alert page's notification switch
        manager.cancelAll();
        SettingConfig.getInstance().saveBooleanConfig(context, "key_switch_settings_alert_notification", false);
        addBeijing();
        assertNull(notifications.getNotification(ALERT));
    }

    @Test
    public void aNewAlertPopsUpOnceUnlessThePopSwitchIsOff() throws Exception {
        // the alert page's pop-up switch off: Beijing's new alert is only notified
        SettingConfig.getInstance().saveBooleanConfig(context, "key_switch_settings_alert_pop", false);
        addBeijing();
        Waits.until("the alert notification", () -> notifications.getNotification(ALERT) != null);
        // alertPopUp drains the started activities, so this check sees every start since the test
        // began.
        assertNull(alertPopUp());

        SettingConfig.getInstance().saveBooleanConfig(context, "key_switch_settings_alert_pop", true);
        City hongKong = new City("10004");
        hongKong.setCityName("Hong Kong");
        LocateHelp.getInstance().insertCity(hongKong, false);
        // Hong Kong's alert notification uses its key, 10004, as its id.
        Waits.until("Hong Kong's alert notification", () -> notifications.getNotification(10004) != null);
        Intent pop = alertPopUp();
        assertEquals("Hong Kong", pop.getStringExtra("city"));
        assertTrue(pop.getStringExtra("Description").startsWith("Strong monsoon"));

        // alert notifications off: New York's new alert still pops up
        SettingConfig.getInstance().saveBooleanConfig(context, "key_switch_settings_alert_notification", false);
        City newYork = new City("10008");
        newYork.setCityName("New York");
        LocateHelp.getInstance().insertCity(newYork, false);
        Intent[] popped = new Intent[1];
        // alertPopUp consumes the queue, so the intent is kept from the call that found it; the
        // array lets the lambda store it.
        Waits.until("New York's alert pop-up", () -> (popped[0] = alertPopUp()) != null);
        assertEquals("New York", popped[0].getStringExtra("city"));
        // the same alert on the next update, with notifications back on, is only notified
        SettingConfig.getInstance().saveBooleanConfig(context, "key_switch_settings_alert_notification", true);
        // Inserting the same city again triggers another update that returns the same alert.
        LocateHelp.getInstance().insertCity(newYork, false);
        Waits.until("New York's alert notification", () -> notifications.getNotification(10008) != null);
        // An alert that already popped up doesn't pop up again.
        assertNull(alertPopUp());
    }

    private Intent alertPopUp() {
        Intent pop = null;
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // queue and keeps the last matching pop-up.
        for (Intent started; (started = shadowOf((Application) context).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ones, are skipped.
            if (started.getComponent() != null && WeatherAlertPopActivity.class.getName().equals(started.getComponent().getClassName())) {
                pop = started;
            }
        }
        return pop;
    }

    @Test
    public void forecastAlarmPostsTheForecastAndReArms() throws Exception {
        addBeijing();
        // the application set both daily alarms at start
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        PendingIntent morning = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The morning alarm is told apart from the other one by its "forcastTime" extra.
            if ("forcastMorning".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("forcastTime"))) {
                morning = alarm.operation;
            }
        }
        assertNotNull(morning);
        // Sending the PendingIntent fires the alarm the way the system would at its scheduled
        // time.
        morning.send();
        ShadowLooper.idleMainLooper();
        assertEquals("Beijing", text(FORECAST, R.id.tv_city_name));
        // Two alarms are still scheduled after the morning one fired, so it was set again.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // clearing it does not post it again
        Notification forecast = notifications.getNotification(FORECAST);
        manager.cancelAll();
        // The delete intent is sent as though the user dismissed the notification.
        forecast.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertNull(notifications.getNotification(FORECAST));
    }
}
