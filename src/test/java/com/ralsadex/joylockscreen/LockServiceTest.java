/*
 * Robolectric tests of the lock screen as the app drives it, using LockScreens to switch the
 * feature on and send screen-off. The tests cover the guide's switch, the weather shown on
 * LockView, unlocking by swipe or by tapping the weather, switching off, a tracker start, and the
 * notification list of a view whose service has ended. saveCity writes weather data and sends the
 * app's broadcast before the lock is shown, so the view can read it.
 */
package com.ralsadex.joylockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.joylockscreen.notification.LockNotificationListenerService;
import com.ralsadex.joylockscreen.tracker.TrackerStartLockService;
import com.ralsadex.joylockscreen.utils.AndroidUtil;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.view.LockView;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * The lock screen as the app runs it: switched on from its guide, the lock service shows LockView
 * on screen-off with the weather the app broadcast, and a swipe or a tap on the weather unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private Application app;
    /**
     * Tests that create the lock service store it here so tearDown destroys it. Tests that destroy
     * it themselves set the field to null to avoid a second destroy.
     */
    private ServiceController<LockService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void switchingOnInTheGuideStartsTheLockService() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Tapping the guide's allow button must switch the lock on, start LockService and finish
        // the guide.
        guide.findViewById(R.id.guide_allow).performClick();

        assertTrue(LockScreenFacade.getInstance().isLockEnabled(app));
        assertNotNull(LockScreens.nextStartedLockService());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void screenOffShowsLockViewWithTheCurrentCitysWeather() {
        saveCity("101010100", "Beijing", "21", "Sunny");
        service = LockScreens.switchOn();
        LockView lock = LockScreens.screenOff();

        // Each weather container holds its text as its first child.
        TextView top = (TextView) ((ViewGroup) lock.findViewById(R.id.weather_view)).getChildAt(0);
        TextView center = (TextView) ((ViewGroup) lock.findViewById(R.id.weather_view_center)).getChildAt(0);
        // The top line must be the city name, one or more spaces, then the temperature with a
        // degree sign; "Beijing" and "21" give, for example, "Beijing 21°". On failure the message
        // shows the actual text.
        assertTrue(top.getText().toString(), top.getText().toString().matches("Beijing +21°"));
        assertEquals("Sunny", center.getText().toString());
        assertTrue(top.isShown());
        // The lock_phone view must be hidden (GONE) in this state.
        assertEquals(View.GONE, lock.findViewById(R.id.lock_phone).getVisibility());
    }

    @Test
    public void swipeUpUnlocks() {
        service = LockScreens.switchOn();
        LockView lock = LockScreens.screenOff();

        // The swipe starts at 80% of the screen height and makes five moves of 12% each, ending at
        // 20%. On a 2000-pixel screen that runs from 1600 to 400, with moves 10 ms apart and the
        // up event at 60 ms.
        int height = AndroidUtil.getRealScreenHeight();
        long down = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, height * 0.8f, 0));
        for (int i = 1; i <= 5; i++) {
            lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, 100, height * (0.8f - 0.12f * i), 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 100, height * 0.2f, 0));
        // Two seconds of main-looper time let the unlock and the window removal finish before the
        // state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(LockManager.getInstance().isScreenLocked());
        // After the swipe, the LockView must no longer be among the window manager's views.
        assertFalse(LockScreens.windowViews().contains(lock));
    }

    @Test
    public void tappingTheWeatherUnlocksIntoMainActivity() {
        saveCity("101010100", "Beijing", "21", "Sunny");
        service = LockScreens.switchOn();
        LockView lock = LockScreens.screenOff();

        ((ViewGroup) lock.findViewById(R.id.weather_view_center)).getChildAt(0).performClick();
        // As after the swipe, two seconds of looper time let the unlock and the activity start
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(LockManager.getInstance().isScreenLocked());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent must carry this exact action string.
        assertEquals("com.ralsadex.joylockscreen.action.ACTION_UNLOCK_TO_WEATHER", opened.getAction());
        // MainActivity must accept that intent and complete setup.
        assertNotNull(Robolectric.buildActivity(MainActivity.class, opened).setup().get());
    }

    @Test
    public void switchedOffScreenOffShowsNothing() {
        service = LockScreens.switchOn();
        // Disabling the lock must stop LockService, which is checked through Robolectric's queue
        // of stopped services. destroy then ends the service, since Robolectric does not do this
        // by itself.
        LockScreenFacade.getInstance().enableLockScreen(app, false);
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(LockManager.getInstance().isScreenLocked());
        // Once the service is gone, screen-off must leave the screen unlocked and add no window at
        // all.
        assertTrue(LockScreens.windowViews().isEmpty());
    }

    @Test
    public void aTrackerStartRebindsTheAppsNotificationListener() {
        // The stored switch is set on so that the tracker's start counts as a start of an enabled
        // lock screen.
        SpUtils.setJoyLockSwitch(app, true);
        Robolectric.buildService(TrackerStartLockService.class, new Intent("com.ralsadex.joylockscreen.tracker.action"))
                .create().startCommand(0, 1);

        assertNotNull(LockScreens.nextStartedLockService());
        // The tracker start must leave the notification listener component in the enabled state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, LockNotificationListenerService.class)));
    }

    @Test
    public void theLockViewOfAnEndedServiceNoLongerListsNotifications() {
        service = LockScreens.switchOn();
        View list = LockScreens.screenOff().findViewById(R.id.lock_notification_recycler_view);
        // The service is destroyed before the listener connects, so the view's list must not react
        // to notifications posted afterwards.
        service.destroy();
        service = null;

        // The listener connects with one active notification; the list of the ended service's view
        // stays GONE, and the listener is then disconnected.
        LockNotificationListenerService listener = Robolectric.buildService(LockNotificationListenerService.class).create().get();
        shadowOf(listener).addActiveNotification("com.example.chat", 1, new Notification.Builder(app, "chat").setContentTitle("Hi").build());
        listener.onListenerConnected();
        assertEquals(View.GONE, list.getVisibility());
        listener.onListenerDisconnected();
    }

    /**
     * Stores a city and its conditions as the weather update does, and sends the app's weather
     * broadcast.
     */
    private void saveCity(String key, String name, String temp, String text) {
        City city = new City(key);
        city.setCityName(name);
        // Each save must report success, or the lock would read missing data and the weather
        // assertions would fail for another reason.
        assertTrue(city.save(app));
        Current current = new Current(key);
        current.setTemperature(temp);
        current.setWeatherText(text);
        current.setWeatherIcon("1");
        assertTrue(current.save(app));
        // setPackage limits the broadcast to this app, and idleMainLooper delivers it before
        // saveCity returns.
        app.sendBroadcast(new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }
}
