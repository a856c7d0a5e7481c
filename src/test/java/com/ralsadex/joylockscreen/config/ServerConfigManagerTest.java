/*
 * Switches the lock screen on, sends a time tick, and waits until ServerConfigManager holds both
 * the notification lists and the config values from LocalServer. The server is started once for
 * the class.
 */
package com.ralsadex.joylockscreen.config;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralsadex.joylockscreen.LockScreens;
import com.ralsadex.joylockscreen.LockService;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The lock screen's server config, fetched on the minute tick the lock service listens to.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void theTimeTickFetchesTheConfigAndTheNotificationLists() throws Exception {
        ServiceController<LockService> service = LockScreens.switchOn();
        try {
            // Robolectric does not send minute ticks by itself, so the test broadcasts one to the
            // service that switchOn created.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));

            Waits.until("the notification lists of the config server",
                    () -> ServerConfigManager.getInstance().getNotificationList(1).contains("com.android.messaging"));
            // The interval must equal 12 and wallpaper_switch must be true, which are the values
            // this test expects from the server.
            Waits.until("the config of the config server", () -> ServerConfigManager.getInstance().getIntConfig("get_lockscreen_config_interval") == 12);
            assertTrue(ServerConfigManager.getInstance().getBooleanConfig("wallpaper_switch"));
        } finally {
            // The service is destroyed even if a wait fails, so it does not outlive the test.
            service.destroy();
        }
    }
}
