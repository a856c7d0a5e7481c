package com.calsario.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calsario.sdk.db.EventsDB;
import com.calsario.sdk.model.EventBean;
import com.calsario.sdk.service.CloudService;
import com.calsario.sdk.service.UploadJob;
import com.calsario.sdk.tools.ThreadManager;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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
public class StatisticsUploadTest {

    private static final String THRESHOLD = "statistics_upload_size_threshold";

    @Test
    public void eventsPastTheThresholdAreUploadedAndDeletedAndKeptWhenTheUploadFails() throws Exception {
        File store = LocalServer.start();
        StatisticManager.getInstance().setEnabled(true);
        // the threshold comes from the server's config (20 bytes), fetched when an event is saved
        Waits.until("the served threshold", () ->
                "20".equals(CloudService.getConfig(StatisticsSdk.appContext, THRESHOLD, "")));
        // enabling records a background_alive event; the upload its saving may start ends first
        Waits.until("the enabling's event", () -> names().contains("background_alive")
                || Waits.stored(store, "statistics").stream().anyMatch(line -> line.contains("\"background_alive\"")));
        CountDownLatch saved = new CountDownLatch(1);
        ThreadManager.post(saved::countDown);
        saved.await(10, TimeUnit.SECONDS);
        Waits.until("no upload running", () -> !UploadJob.uploading.get());

        HashMap<String, String> values = new HashMap<>();
        values.put("city", "Paris");
        StatisticManager.getInstance().logEvent("city_added", values);
        Waits.until("the upload", () -> Waits.stored(store, "statistics").stream()
                .anyMatch(line -> line.contains("\"city_added\"") && line.contains("\"Paris\"")));
        Waits.until("the uploaded events deleted", () -> names().isEmpty());

        LocalServer.stop();
        int uploads = Waits.stored(store, "statistics").size();
        StatisticManager.getInstance().logEvent("city_removed", values);
        Waits.until("the upload attempt", () -> UploadJob.uploading.get());
        Waits.until("the upload attempt's end", () -> !UploadJob.uploading.get());
        assertTrue(names().contains("city_removed"));
        assertEquals(uploads, Waits.stored(store, "statistics").size());
    }

    private static String names() {
        List<EventBean> events = EventsDB.getInstance().getEvents(Long.MAX_VALUE, 0).events;
        StringBuilder names = new StringBuilder();
        for (EventBean event : events) {
            names.append(event.getName()).append(' ');
        }
        return names.toString().trim();
    }
}
