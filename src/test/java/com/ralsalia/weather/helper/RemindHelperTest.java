package com.ralsalia.weather.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.ralsalia.weather.R;
import com.ralsalia.weather.ui.pop.PopAlertRemind;
import com.ralsalia.weather.ui.pop.PopForcastRemind;
import com.ralsalia.weather.ui.pop.PopLockScreenGuide2;
import com.ralsalia.weather.util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The first-run guides: with alerts, daily forecasts and the lock screen off, the alert guide, the
 * forecast guide and the lock screen guide follow each other once.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindHelperTest {

    @Test
    public void theThreeGuidesShowInOrderOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View parent = activity.getWindow().getDecorView();
        activity.getSharedPreferences("Common_data", 0).edit()
                .putBoolean("key_switch_settings_alert_master", false)
                .putBoolean("key_switch_settings_forcast_master", false).commit();
        RemindHelper helper = RemindHelper.getInstance();

        // The first start of this version shows nothing: the alert guide waits 48 hours, the
        // others wait for the app to be opened again.
        helper.showRemindIfNeeded(activity, parent);
        ShadowLooper.idleMainLooper();
        assertNull(latest());

        helper.incrementForcastCount(activity);
        helper.incrementForcastCount(activity);
        SharePreferenceUtils.getInstance().saveLong(activity, "key_alert_48h",
                System.currentTimeMillis() - 49 * 3600 * 1000L);
        helper.showRemindIfNeeded(activity, parent);
        PopupWindow alert = next(PopAlertRemind.class, R.id.btn_later);
        PopupWindow forecast = next(PopForcastRemind.class, R.id.btn_later);
        PopupWindow lock = next(PopLockScreenGuide2.class, R.id.iv_close);

        helper.showRemindIfNeeded(activity, parent);
        ShadowLooper.idleMainLooper();
        assertSame(lock, latest());
        assertFalse(alert.isShowing() || forecast.isShowing() || lock.isShowing());
    }

    /**
     * The guide now showing is of the given type; the button closes it.
     */
    private static PopupWindow next(Class<? extends PopupWindow> type, int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow pop = latest();
        assertTrue(type.getSimpleName() + " expected, not " + pop, type.isInstance(pop) && pop.isShowing());
        pop.getContentView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return pop;
    }

    private static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
