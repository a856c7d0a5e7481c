/*
 * Checks the home screen's news against stubs/server/data/news.json, the items the local server
 * serves, loaded once into a shared array. home reuses MainActivityTest's setUp and addCity steps,
 * can stop the server, and starts MainActivity through it. The tests run in name order, and the
 * last one stops the server, then starts it again in a finally block so later tests find it
 * running. The waits use Waits.untilAdvancing, which moves the clock so layout passes run while
 * the test waits.
 */
package com.ralsalia.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralsalia.news.R;
import com.ralsalia.spacebase.Waits;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileReader;
import java.time.Duration;

/**
 * The home screen's news: the top-news banner with the served items and a tap on one, the news
 * feed below the weather, and a banner that stays hidden when no news comes.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainActivityNewsTest {
    /**
     * The served items in order; the expected title at position i is item i modulo the list's
     * size.
     */
    private static JsonArray news;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
        try (FileReader reader = new FileReader("stubs/server/data/news.json")) {
            news = JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    /**
     * Wraps around the list: with three items, index 4 gives item 1.
     */
    private static String served(int index) {
        return news.get(index % news.size()).getAsJsonObject().get("name").getAsString();
    }

    private static MainActivity home(boolean serverUp) throws Exception {
        MainActivityTest home = new MainActivityTest();
        home.setUp();
        home.addCity("Lond");
        // The server is stopped after the city is added, so only MainActivity's own requests find
        // it down.
        if (!serverUp) {
            LocalServer.stop();
        }
        return home.start(1);
    }

    @Test
    public void a_bannerShowsTheServedItemsInOrderAndATapOpensTheItem() throws Exception {
        MainActivity activity = home(true);
        // The container turning visible marks the arrival of the top news.
        Waits.untilAdvancing("the top news", () -> activity.topNewsContainer.getVisibility() == View.VISIBLE);

        // The banner's RecyclerView is the first child of topNewsView.
        RecyclerView banner = (RecyclerView) activity.topNewsView.getChildAt(0);
        RecyclerView.Adapter adapter = banner.getAdapter();
        RecyclerView.ViewHolder holder = null;
        // Five positions are bound, and the expected titles wrap like served, so a list shorter
        // than five must repeat from its start.
        for (int i = 0; i < 5; i++) {
            holder = adapter.createViewHolder(banner, 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(served(i), ((TextView) holder.itemView.findViewById(R.id.tv_desc)).getText().toString());
        }

        // a browser for the item's url
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // A browser activity with an https VIEW filter is registered so that the item's link
        // resolves to an activity.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // The holder left from the loop is the one bound at position 4, whose url is read below.
        holder.itemView.findViewById(R.id.tv_desc).performClick();

        String url = news.get(4).getAsJsonObject().get("url").getAsString();
        ShadowActivity.IntentForResult started;
        // Other started activities are skipped until a VIEW intent comes.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && !Intent.ACTION_VIEW.equals(started.intent.getAction()));
        assertTrue("no url opened", started != null);
        assertEquals(url, started.intent.getDataString());
        // The item is opened for a result, with request code 301.
        assertEquals(301, started.requestCode);
    }

    @Test
    public void b_feedShowsTheServedItems() throws Exception {
        MainActivity activity = home(true);
        // The feed is expected to show at most ten items.
        int count = Math.min(10, news.size());
        Waits.untilAdvancing("the news feed", () -> {
            View view = activity.getNewsFeed().getView();
            ViewGroup widget = view == null ? null : view.findViewById(R.id.taboolaWidget);
            // Waits until the widget holds exactly count children and the first one is a ViewGroup
            // row, so the rows are built.
            return widget != null && widget.getChildCount() == count && widget.getChildAt(0) instanceof ViewGroup;
        });
        ViewGroup widget = activity.getNewsFeed().getView().findViewById(R.id.taboolaWidget);
        for (int i = 0; i < count; i++) {
            ViewGroup row = (ViewGroup) widget.getChildAt(i);
            // Each row's title is its second child.
            assertEquals(served(i), ((TextView) row.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void c_noNewsKeepsTheBannerHidden() throws Exception {
        try {
            MainActivity activity = home(false);
            // Two seconds of main-looper time, a real pause for work on other threads, then a
            // short idle to run what they posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(View.GONE, activity.topNewsContainer.getVisibility());
        } finally {
            // Restarted even when an assertion fails, so later test classes find the server up.
            LocalServer.start();
        }
    }
}
