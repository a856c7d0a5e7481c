/*
 * Hands JSON payloads to FirebaseMessagingServiceWrapper.onMessageReceived inside a RemoteMessage
 * whose data map holds them under the "data" key, then reads the outcome from Robolectric shadows:
 * posted notifications from the notification manager, and started activities and services from the
 * application. A payload with protocol version 1 becomes a notification whose id is the message id
 * and whose tap launches the app. Version 9 is reported to LogService and shows nothing. A last
 * test runs LogService itself against the local server and waits for it to stop itself.
 */
package com.ralsadex.push.library.fcmwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.ralsadex.push.library.log.LogService;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/**
 * A downstream message handed to the messaging service as the push cloud would.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceWrapperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system notification manager, used to look up notifications by id.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private void receive(String json) {
        // A new service instance for each message, created but never started with a command.
        FirebaseMessagingServiceWrapper service = Robolectric.buildService(FirebaseMessagingServiceWrapper.class).create().get();
        // The sender is "push-server", the recipient is the app's package, and the payload sits
        // under "data".
        service.onMessageReceived(new RemoteMessage("push-server", app.getPackageName(), Collections.singletonMap("data", json)));
    }

    @Test
    public void openAppMessagePostsANotificationWhoseTapOpensTheApp() throws Exception {
        receive("{\"id\":7,\"protocolVersion\":1,\"title\":\"Storm tonight\",\"content\":\"Winds up to 80 km/h\",\"action\":1}");
        // The id 7 from the payload is the id the notification is looked up by.
        Waits.until("the notification", () -> notifications.getNotification(7) != null);
        Notification notification = notifications.getNotification(7);
        assertEquals("Storm tonight", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Winds up to 80 km/h", notification.extras.getString(Notification.EXTRA_TEXT));

        // Firing the content intent records the started activity on the application's shadow.
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The tap must open the same component as the package manager's launch intent for this
        // app.
        assertEquals(launch.getComponent(), started.getComponent());
    }

    @Test
    public void unknownProtocolVersionIsReportedNotShown() {
        receive("{\"id\":8,\"protocolVersion\":9,\"title\":\"From the future\",\"action\":1}");
        Intent report = null;
        // All started services are scanned and the last LogService intent is kept.
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            if (LogService.class.getName().equals(service.getComponent().getClassName())) {
                report = service;
            }
        }
        assertEquals(8, report.getIntExtra("messageId", -1));
        assertEquals("show", report.getStringExtra("type"));
        // The report for protocol version 9 is of type "show" with status 3.
        assertEquals(3, report.getIntExtra("status", -1));
        // Runs pending main-looper work, so a notification posted through the looper would be
        // counted before the empty check.
        ShadowLooper.idleMainLooper();
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void logServiceStopsItselfOnceTheReportIsHandled() throws Exception {
        LocalServer.start();
        // A default FirebaseApp is set up for this test's application before LogService is built.
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:100000000001:android:0000000000000001").build());
        // record asks for a LogService start, which is read back as the next started service.
        LogService.LogReport.record(app, 9, "show", 3);
        LogService service = Robolectric.buildService(LogService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        Waits.until("the service to stop itself", () -> shadowOf(service).isStoppedBySelf());
    }
}
