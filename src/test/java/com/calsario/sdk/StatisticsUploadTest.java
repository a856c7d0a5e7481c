/*
 * Robolectric tests of the statistics pipeline against LocalServer. Events logged through
 * StatisticManager, or written straight into EventsDB, should reach the server's "statistics"
 * store once the size threshold from the server config is passed, and should then be deleted. The
 * tests synchronize with background work in two ways: they poll conditions with Waits.until, and
 * they post a latch countdown onto ThreadManager and wait up to 10 seconds for it. SDK state such
 * as UploadJob.uploading and JobSchedulerService.jobScheduler is static and lives across the tests
 * in the JVM, so each test waits for any upload in flight to end before acting.
 */
package com.calsario.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calsario.sdk.db.EventsDB;
import com.calsario.sdk.model.AttrBean;
import com.calsario.sdk.model.EventBean;
import com.calsario.sdk.service.CloudService;
import com.calsario.sdk.service.JobSchedulerService;
import com.calsario.sdk.service.UploadJob;
import com.calsario.sdk.tools.ThreadManager;
import com.google.gson.Gson;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.LocalServer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Events tracked through the StatisticManager the Application registers, with diagnostic consent
 * on, go into EventsDB; once their size passes the server's threshold they are uploaded and
 * deleted, and kept when the upload fails.
 */
@RunWith(RobolectricTestRunner.class)
// the first case expects the SDK's first enabling in this JVM, so it runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StatisticsUploadTest {

    /**
     * The tests wait until CloudService.getConfig returns "20" for this key, which shows that the
     * server's config has been fetched and stored.
     */
    private static final String THRESHOLD = "statistics_upload_size_threshold";

    @Test
    public void eventsPastTheThresholdAreUploadedAndDeletedAndKeptWhenTheUploadFails() throws Exception {
        File store = LocalServer.start();
        // Enabling statistics is what records the background_alive event that is waited for below.
        StatisticManager.getInstance().setEnabled(true);
        // the threshold comes from the server's config (20 bytes), fetched when an event is saved
        Waits.until("the served threshold", () ->
                "20".equals(CloudService.getConfig(StatisticsSdk.appContext, THRESHOLD, "")));
        // enabling records a background_alive event; the upload its saving may start ends first
        Waits.until("the enabling's event", () -> names().contains("background_alive")
                || Waits.stored(store, "statistics").stream().anyMatch(line -> line.contains("\"background_alive\"")));
        // The latch result from await is not checked, so a ThreadManager that stalls only delays
        // the test by up to 10 seconds rather than failing it.
        CountDownLatch saved = new CountDownLatch(1);
        ThreadManager.post(saved::countDown);
        saved.await(10, TimeUnit.SECONDS);
        // Waiting for UploadJob.uploading to clear means an earlier batch is finished, so the
        // upload checked next is the one city_added starts.
        Waits.until("no upload running", () -> !UploadJob.uploading.get());

        HashMap<String, String> values = new HashMap<>();
        values.put("city", "Paris");
        // With a threshold of 20, this one event with its "Paris" attribute is expected to be
        // enough to start an upload.
        StatisticManager.getInstance().logEvent("city_added", values);
        // The check requires a stored line holding both the event name and the attribute value,
        // which shows that attributes travel with the event.
        Waits.until("the upload", () -> Waits.stored(store, "statistics").stream()
                .anyMatch(line -> line.contains("\"city_added\"") && line.contains("\"Paris\"")));
        // An empty names() result means every row in EventsDB is gone, including background_alive
        // if it was still stored.
        Waits.until("the uploaded events deleted", () -> names().isEmpty());

        LocalServer.stop();
        // The stored line count is taken after the server has stopped. The final assertEquals then
        // shows that the failed attempt added nothing.
        int uploads = Waits.stored(store, "statistics").size();
        StatisticManager.getInstance().logEvent("city_removed", values);
        // Waiting first for uploading to become true and then for it to become false brackets
        // exactly one attempt. Waiting for false alone could pass before the attempt has even
        // started.
        Waits.until("the upload attempt", () -> UploadJob.uploading.get());
        Waits.until("the upload attempt's end", () -> !UploadJob.uploading.get());
        // After the failed attempt, city_removed must still be in EventsDB.
        assertTrue(names().contains("city_removed"));
        assertEquals(uploads, Waits.stored(store, "statistics").size());
    }

    @Test
    public void eventsSavedInOneMillisecondPastTheUploadLimitAreEachUploadedOrKept() throws Exception {
        File store = LocalServer.start();
        StatisticManager.getInstance().setEnabled(true);
        Waits.until("the served threshold", () ->
                "20".equals(CloudService.getConfig(StatisticsSdk.appContext, THRESHOLD, "")));
        // offline no upload starts; one that started before ends first
        ConnectivityManager connectivity = (ConnectivityManager)
                StatisticsSdk.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored later. Setting it to null makes the
        // SDK see no connection while the four events are written.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Waits.until("no upload running", () -> !UploadJob.uploading.get());
        // This latch works like the one in the first test: it lets ThreadManager reach this point
        // before the offline writes start.
        CountDownLatch enabled = new CountDownLatch(1);
        ThreadManager.post(enabled::countDown);
        enabled.await(10, TimeUnit.SECONDS);

        // four events of 15000 characters saved in one millisecond: the 40960 characters one
        // upload takes are reached at the third
        String[] sameTime = {"page_viewed_1", "page_viewed_2", "page_viewed_3", "page_viewed_4"};
        // All four events share one timestamp, used both as their time field and as the addEvent
        // argument, so they fall in the same millisecond.
        long time = System.currentTimeMillis();
        // Each event's single attribute holds 15000 'x' characters, built by replacing the NUL
        // characters of a new char array.
        List<AttrBean> attrs = Collections.singletonList(
                new AttrBean("text", new String(new char[15000]).replace('\0', 'x')));
        for (String name : sameTime) {
            // Each event is stored as its Gson JSON text under the shared time.
            EventsDB.getInstance().addEvent(new Gson().toJson(new EventBean(name, String.valueOf(time), attrs)), time);
        }

        // back online, the next event starts an upload
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Any stored line added after this count was taken shows that a batch arrived, whichever
        // events it carried.
        int uploads = Waits.stored(store, "statistics").size();
        StatisticManager.getInstance().logEvent("page_viewed_5", new HashMap<>());
        Waits.until("the upload", () -> Waits.stored(store, "statistics").size() > uploads);
        Waits.until("the upload's end", () -> !UploadJob.uploading.get());
        // This latch gives ThreadManager a turn after the upload ends and before EventsDB is read
        // for the final check.
        CountDownLatch deleted = new CountDownLatch(1);
        ThreadManager.post(deleted::countDown);
        deleted.await(10, TimeUnit.SECONDS);

        List<String> uploaded = Waits.stored(store, "statistics");
        String kept = names();
        // Each same-millisecond event must be either still stored or present in some uploaded
        // line. An event that was deleted without being uploaded fails the check, and its name
        // appears in the message.
        for (String name : sameTime) {
            assertTrue(name + " was neither uploaded nor kept", kept.contains(name)
                    || uploaded.stream().anyMatch(line -> line.contains("\"" + name + "\"")));
        }
    }

    @Test
    public void switchingStatisticsOffCancelsTheUploadJobScheduledBeforeARestart() throws Exception {
        LocalServer.start();
        // Switching statistics off and then on makes this test's enabling the one that schedules
        // the upload job, whatever earlier tests did.
        StatisticManager.getInstance().setEnabled(false);
        StatisticManager.getInstance().setEnabled(true);
        JobScheduler scheduler = (JobScheduler) StatisticsSdk.appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 0 is the upload job this test waits for in the Robolectric JobScheduler.
        Waits.until("the upload job", () -> scheduler.getPendingJob(0) != null);
        // a new process keeps the scheduled job but starts with no scheduler in the static field
        JobSchedulerService.jobScheduler = null;
        // With the static scheduler field cleared, disabling must still reach the JobScheduler,
        // and the wait shows that job 0 is removed.
        StatisticManager.getInstance().setEnabled(false);
        Waits.until("the upload job cancelled", () -> scheduler.getPendingJob(0) == null);
    }

    private static String names() {
        // The names are joined with single spaces and trimmed, so an empty database gives "", and
        // tests match names with contains.
        List<EventBean> events = EventsDB.getInstance().getEvents(Long.MAX_VALUE, 0).events;
        StringBuilder names = new StringBuilder();
        for (EventBean event : events) {
            names.append(event.getName()).append(' ');
        }
        return names.toString().trim();
    }
}
