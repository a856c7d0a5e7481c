/*
 * Checks the share flow started from the air and pollen detail screen. A fake receiving app is
 * registered for JPEG sends, and the screen is opened with a one-day forecast. Pressing share
 * builds the picture in the background; the test waits for the progress bar to hide and then
 * presses the share button. The test then checks the chooser intent, its file-provider URI and the
 * saved JPEG. Native graphics mode makes the drawing real, so the saved bytes decode as a bitmap.
 */
package com.ralsalia.weather.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysAirAndPollen;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.ui.activity.AirpollenDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * Sharing a detail screen: the share screen draws the picture, saves it and hands it to the apps
 * that take shared pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailShareFragmentTest {

    @Test
    public void shareBuildsThePictureAndOffersItToTheShareApps() throws Exception {
        // Without a resolvable ACTION_SEND image/jpeg target, the share screen would have no app
        // to address the intent to.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.name = "com.whatsapp.ContactPicker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), app);
        // The detail screen reads the forecast from the "airPollen" extra and the title from
        // "cityName".
        DaysForecast forecast = new DaysForecast("1");
        DaysForecast.Day day = new DaysForecast.Day();
        day.setWeek("Wednesday");
        day.setDate("2026-12-16");
        day.setAirAndPollen(new DaysAirAndPollen(40, "Good", 1));
        forecast.getDays().add(day);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AirpollenDetailActivity.class)
                .putExtra("airPollen", forecast).putExtra("cityName", "Paris");
        AirpollenDetailActivity activity = Robolectric.buildActivity(AirpollenDetailActivity.class, start).setup().get();

        activity.findViewById(R.id.air_pollen_share_iv).performClick();
        // progressBar2 may not exist yet when the click returns, so the wait checks for null
        // before it reads the visibility.
        Waits.until("the share picture", () -> activity.findViewById(R.id.progressBar2) != null
                && activity.findViewById(R.id.progressBar2).getVisibility() == View.INVISIBLE);
        activity.findViewById(R.id.bt_share).performClick();

        // The shadow records started intents; the first one is the chooser that wraps the real
        // send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", target.getPackage());
        assertEquals(activity.getString(R.string.weather_welcome_info), target.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = target.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI authority is the file provider and the path is its share directory, which maps
        // to share.jpg in the external cache directory.
        assertEquals("content://com.ralsalia.weather.fileProvider/share/share.jpg", picture.toString());
        byte[] saved = Files.readAllBytes(new File(activity.getExternalCacheDir(), "share.jpg").toPath());
        assertNotNull(BitmapFactory.decodeByteArray(saved, 0, saved.length));
    }
}
