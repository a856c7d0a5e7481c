/*
 * Reproduces the system's side of the lock screen under Robolectric, which does not run started
 * services or deliver screen events by itself. switchOn enables the feature through
 * LockScreenFacade and builds LockService from the intent the app started. screenOff broadcasts
 * screen-off, runs the main looper and finds the LockView in the window manager's views. Tests
 * call switchOn before screenOff so that a created service exists when the broadcast arrives.
 */
package com.ralsadex.joylockscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralsadex.joylockscreen.view.LockView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * Drives the lock screen as the system does for the lock tests: the switch, the service the
 * switch started, and screen-off.
 */
public final class LockScreens {

    private LockScreens() {
    }

    /**
     * Switches the lock screen on (overlay allowed) and creates the service it started.
     */
    public static ServiceController<LockService> switchOn() {
        ShadowSettings.setCanDrawOverlays(true);
        LockScreenFacade.getInstance().enableLockScreen(RuntimeEnvironment.getApplication(), true);
        // The service is built from the captured intent, and create followed by startCommand with
        // flags 0 and start id 1 mirrors a system start.
        return Robolectric.buildService(LockService.class, nextStartedLockService()).create().startCommand(0, 1);
    }

    public static Intent nextStartedLockService() {
        Application app = RuntimeEnvironment.getApplication();
        // This drains Robolectric's queue of started services until a LockService intent appears.
        // Intents for other services taken off on the way are no longer there for later checks.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (LockService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("the lock service was not started");
    }

    /**
     * Sends screen-off and returns the LockView it put in a window.
     */
    public static LockView screenOff() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Advancing 500 ms of main-looper time lets the broadcast and any delayed work posted for
        // it run before the lock state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(LockManager.getInstance().isScreenLocked());
        for (View view : windowViews()) {
            if (view instanceof LockView) {
                return (LockView) view;
            }
        }
        // The failure message lists the views actually present in windows, to show what was added
        // instead.
        throw new AssertionError("no LockView in a window: " + windowViews());
    }

    public static List<View> windowViews() {
        // The window manager shadow records the views added through the window manager, which is
        // where the LockView is expected to be.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }
}
