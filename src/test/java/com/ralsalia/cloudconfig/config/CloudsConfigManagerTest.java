package com.ralsalia.cloudconfig.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsalia.spacebase.Waits;
import com.ralsalia.spacebase.network.HttpManager;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;
import com.ralsalia.weather.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The Application fetches the cloud config at start. Here the stand-in server is down at that
 * start, so the defaults stand; once it is up, the next init fetches and its values replace them.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudsConfigManagerTest {

    @BeforeClass
    public static void serverDownAtStart() throws Exception {
        LocalServer.stop();
    }

    /**
     * SharePreferenceUtils keeps the editors of the first context it is given, as fits one
     * Application a process; each test has a new Application, so it starts afresh here.
     */
    @Before
    public void freshPreferenceUtils() throws Exception {
        Field instance = SharePreferenceUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void defaultsStandWhenTheFetchFailsAndServedValuesReplaceThemOnTheNextInit() throws Exception {
        CloudsConfigManager config = CloudsConfigManager.getInstance();
        Dispatcher calls = ((OkHttpClient) HttpManager.getInstance().getRetrofit().callFactory()).dispatcher();
        Waits.until("the start's fetch to fail", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertEquals("tcl-weather-spain-top", config.getStringConfig(CloudsConfig.WEATHER_TOPNEWS_COUNTRY));
        assertEquals(6000, config.getIntegerConfig(CloudsConfig.WEATHER_WELCOME_STAYTIME));
        assertFalse(config.getBooleanConfig(CloudsConfig.WEATHER_NEWS_SWITCH));

        LocalServer.start();
        config.initWeatherConfig();
        Waits.until("the served config", () -> "weather-news-en".equals(
                config.getStringConfig(CloudsConfig.WEATHER_TOPNEWS_COUNTRY)));
        assertEquals(3, config.getIntegerConfig(CloudsConfig.WEATHER_WELCOME_STAYTIME));
        assertTrue(config.getBooleanConfig(CloudsConfig.WEATHER_NEWS_SWITCH));
    }
}
