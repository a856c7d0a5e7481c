/*
 * Checks the weather alert pop-up as it is started from push extras. The pop-up shows the
 * description with the start time and the city. A clickable span opens the alert settings, and a
 * main-looper countdown finishes the activity. The second test shows that More closes the pop-up
 * without starting another screen.
 */
package com.ralsalia.weather.ui.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.ui.activity.SettingsActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The alert pop-up as a push message opens it: the alert with its start time, a link to the alert
 * settings, and a ten-second countdown that closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertPopActivityTest {

    @Test
    public void showsTheAlertAndClosesWhenTheCountdownEnds() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), WeatherAlertPopActivity.class)
                .putExtra("Description", "Cold wave")
                .putExtra("StartTime", "2026-12-16T14:30+08:00")
                .putExtra("city", "Beijing")
                .putExtra("locateKey", "10001");
        WeatherAlertPopActivity pop = Robolectric.buildActivity(WeatherAlertPopActivity.class, push).setup().get();
        // The shown time is the clock part of StartTime, so "14:30+08:00" reads 14:30.
        assertEquals("Cold wave Starts around 14:30", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Beijing", ((TextView) pop.findViewById(R.id.tv_city)).getText().toString());

        TextView setting = pop.findViewById(R.id.tv_setting);
        assertEquals("You can turn off these pop-ups in Settings.", setting.getText().toString());
        ((Spanned) setting.getText()).getSpans(0, setting.length(), ClickableSpan.class)[0].onClick(setting);
        Intent opened = shadowOf(pop).getNextStartedActivity();
        assertEquals(SettingsActivity2.class.getName(), opened.getComponent().getClassName());
        // Page 0 of the settings screen is asked for; -1 would mean the extra was missing.
        assertEquals(0, opened.getIntExtra("key_page", -1));

        // After 4 seconds the counter reads 5 and the pop-up is still open.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(pop.isFinishing());
        assertEquals("5", ((TextView) pop.findViewById(R.id.tv_timmer)).getText().toString());
        // Eleven seconds in all is past the countdown, so the activity is finishing.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(pop.isFinishing());
    }

    @Test
    public void anAlertWithAWesternOffsetAndNoLinkShowsItsStartAndMoreCloses() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), WeatherAlertPopActivity.class)
                .putExtra("Description", "Winter storm")
                .putExtra("StartTime", "2026-12-16T14:30-05:00")
                .putExtra("city", "New York")
                .putExtra("locateKey", "349727");
        WeatherAlertPopActivity pop = Robolectric.buildActivity(WeatherAlertPopActivity.class, push).setup().get();
        // A -05:00 offset still shows 14:30, so the offset does not change the displayed time.
        assertEquals("Winter storm Starts around 14:30", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());

        pop.findViewById(R.id.btn_more).performClick();
        assertTrue(pop.isFinishing());
        // null means More started no activity.
        assertNull(shadowOf(pop).getNextStartedActivity());
    }
}
