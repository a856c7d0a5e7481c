/*
 * Checks that picking an update frequency on the settings screen replaces the pending update job.
 * The helper opens the frequency dialog, clicks one list item and runs the main looper so the
 * choice is handled. The test then reads the job scheduler and the saved preference.
 */
package com.ralsalia.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.service.UpdateScheduler;
import com.ralsalia.weather.util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The settings screen: the update frequency chosen in its dialog reschedules the update job.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivity2Test {

    /**
     * Returns the dialog, so the caller can check that it closed after the item click.
     */
    private static AlertDialog chooseFrequency(SettingsActivity2 activity, int which) {
        activity.findViewById(R.id.st_frequency).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks list position which; the id argument is passed the same value.
        dialog.getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void frequencyChoiceReschedulesTheUpdateJob() throws Exception {
        // DataManager keeps the job scheduler of the first application made in this JVM
        Field cached = DataManager.class.getDeclaredField("jobScheduler");
        cached.setAccessible(true);
        // Clearing the static field makes the next lookup fetch the scheduler of this test's
        // application.
        cached.set(null, null);
        SettingsActivity2 activity = Robolectric.setupActivity(SettingsActivity2.class);
        long lastUpdate = System.currentTimeMillis();
        // The job delay is measured from this saved last-update time.
        SharePreferenceUtils.getInstance().saveLong(activity, "key_last_record_time", lastUpdate);
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        AlertDialog dialog = chooseFrequency(activity, 2);
        assertFalse(dialog.isShowing());
        TextView shown = activity.findViewById(R.id.st_frequency).findViewById(R.id.tv_describe);
        assertEquals("Every 4 hours", shown.getText().toString());
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(UpdateScheduler.class.getName(), jobs.get(0).getService().getClassName());
        // Expected delay is last update plus four hours minus now, for example 14,400,000 minus
        // 2,000 ms elapsed gives 14,398,000; a one-minute tolerance absorbs the time the test
        // takes.
        long due = lastUpdate + 4 * 3600000L - System.currentTimeMillis();
        assertTrue(Math.abs(jobs.get(0).getMinLatencyMillis() - due) < 60000);

        // "Never" leaves no job
        chooseFrequency(activity, 5);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        // The chosen list index is stored as a string in the "weather" preferences.
        assertEquals("5", activity.getSharedPreferences("weather", 0).getString("settings_update_frequency", null));
    }
}
