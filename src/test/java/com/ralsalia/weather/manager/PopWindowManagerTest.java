package com.ralsalia.weather.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.LocalServer;
import com.ralsalia.weather.R;
import com.ralsalia.weather.helper.UpdateHelper;
import com.ralsalia.weather.ui.pop.UpdatePopWindow;
import com.ralsalia.weather.util.SharePreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The upgrade check of the main screen: it asks the platform server (stubs/server, version.json
 * offers versionCode 200) and shows the update popup only when that is above the installed code.
 */
@RunWith(RobolectricTestRunner.class)
public class PopWindowManagerTest {

    private Activity activity;
    private PackageInfo installed;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
        // Each test is a fresh start: the managers made in an earlier test hold that test's Application.
        Field manager = PopWindowManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, new PopWindowManager());
        Field context = UpdateHelper.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(UpdateHelper.getInstance(), activity.getApplication());
        // The cloud config turns the popup on (every day, black list switch "1"); installed 2 days ago.
        SharePreferenceUtils.getInstance().saveInt(activity, "weather_update_pop_rule", 1);
        SharePreferenceUtils.getInstance().saveString(activity, "weather_gp_blacklist", "[{\"function_switch\":\"1\"}]");
        installed = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        installed.lastUpdateTime = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdatePopup() throws Exception {
        PopWindowManager.getInstance().showPopWindow(activity, activity.getWindow().getDecorView());
        Waits.until("the update popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        UpdatePopWindow pop = (UpdatePopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // its window is added: the popup's root hangs in the window's view root
        assertNotNull(pop.getContentView().getRootView().getParent());
        TextView prompt = pop.getContentView().findViewById(R.id.tv_upgrade_info);
        assertEquals("A new version with faster updates is available.", prompt.getText().toString());
        assertTrue(weatherPrefs().getBoolean("newVersion_show", false));
    }

    @Test
    public void noPopupWhenTheInstalledVersionIsNotOlder() throws Exception {
        installed.versionCode = 200;
        weatherPrefs().edit().putBoolean("newVersion_show", true).commit();
        PopWindowManager.getInstance().showPopWindow(activity, activity.getWindow().getDecorView());
        Waits.until("the check's answer", () -> !weatherPrefs().getBoolean("newVersion_show", true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    private SharedPreferences weatherPrefs() {
        return activity.getSharedPreferences("weather", 0);
    }
}
