/*
 * Robolectric tests of the city list across CityManagerActivity, LocateActivity, MainActivity and
 * TempActivity. store inserts cities through LocateHelp one at a time, waiting for each one's
 * weather broadcast, which a receiver registered in setUp records by location key. storedKeys
 * reads the saved order back through WeatherSet. A subscriber on EventbusCenter collects
 * CityManageEvents so tests can check the last one sent. row lays out the RecyclerView tall enough
 * that every row gets a view holder.
 */
package com.ralsalia.weather.citymanager;

import static com.ralsalia.weather.data.WeatherDataTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.common.eventbus.Subscriber;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.LocalServer;
import com.ralsalia.weather.LocateActivity;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.TempActivity;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.event.CityManageEvent;
import com.ralsalia.weather.util.LocateHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The city list: adding a city by search from the city manager, reordering, deleting, the
 * maximum city count, an empty search, and the compact view of the first city.
 */
@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {
    private Context context;
    /**
     * Every CityManageEvent posted during the test, in order; tests check the last one after a
     * delete or after leaving the screen.
     */
    private final List<CityManageEvent> events = new ArrayList<>();
    /**
     * Kept as a field so tearDown unregisters the same instance that setUp registered.
     */
    private final Subscriber<CityManageEvent> subscriber = events::add;
    /**
     * Location keys from weather broadcasts, in arrival order; store polls this list.
     */
    private final List<String> stored = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // EventbusCenter is a singleton, so the subscriber is removed again in tearDown.
        EventbusCenter.getInstance().register(CityManageEvent.class, subscriber);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                stored.add(intent.getStringExtra("location_key"));
            }
        }, new IntentFilter("com.ralsalia.weather.action.WEATHER_BROADCAST"));
    }

    @After
    public void tearDown() {
        EventbusCenter.getInstance().unregister(CityManageEvent.class, subscriber);
    }

    /**
     * Stores the cities with their weather from the stand-in server, one after the other.
     */
    private void store(String... keys) throws InterruptedException {
        for (String key : keys) {
            City city = new City(key);
            // The name "City " + key is what the search history and compact view later show, e.g.
            // "City 10005".
            city.setCityName("City " + key);
            LocateHelp.getInstance().insertCity(city, false);
            // the next city is added once the weather broadcast of this one is handled
            waitFor(() -> stored.contains(key));
        }
    }

    /**
     * Reads the saved city order from storage through a new WeatherSet, so assertions see what was
     * persisted, not an activity's list.
     */
    private static List<String> storedKeys(Context context) {
        WeatherSet set = new WeatherSet();
        set.restoreCity(context);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < set.getSize(); i++) {
            keys.add(set.getLocationKey(i));
        }
        return keys;
    }

    private static CityManagerActivity openCityManager() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityManagerActivity.class);
        // Every city manager opened through this helper gets needBackToMainScreen set to true.
        intent.putExtra("needBackToMainScreen", true);
        return Robolectric.buildActivity(CityManagerActivity.class, intent).setup().get();
    }

    private static View row(CityManagerActivity activity, int position) {
        // Idles the looper so adapter updates land, then lays the list out 8000 px tall so rows
        // are bound. findViewHolderForAdapterPosition returns null for a row not laid out, and the
        // next call would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_city_manager);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cityAddedBySearchGoesBackToTheMainScreenShowingIt() throws Exception {
        store("10001");
        // frames run only as the clock moves, or the home screen's animation never lets the looper idle
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_drawer_city_manager).performClick();
        Intent opened;
        // Skips other started screens until the city manager's intent appears. If none is left,
        // opened is null and the loop throws.
        do {
            opened = shadowOf(main).getNextStartedActivity();
        } while (!CityManagerActivity.class.getName().equals(opened.getComponent().getClassName()));
        CityManagerActivity manager = Robolectric.buildActivity(CityManagerActivity.class, opened).setup().get();
        // With one stored city, position 1 is the add row after it.
        row(manager, 1).findViewById(R.id.rl_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(LocateActivity.class.getName(), started.intent.getComponent().getClassName());

        LocateActivity locate = Robolectric.buildActivity(LocateActivity.class, started.intent).setup().get();
        ((TextView) locate.findViewById(R.id.et_search)).setText("Tok");
        // 500 ms of looper time lets a delayed search on the typed text start; the results are
        // then waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView results = (ListView) locate.findViewById(R.id.lv_city);
        Waits.untilAdvancing("the cities found", () -> results.getCount() > 0);
        // The first result's text joins city, region and country.
        assertEquals("Tokyo, Tokyo, Japan", results.getAdapter().getItem(0));
        shadowOf(results).performItemClick(0);
        Waits.untilAdvancing("the city stored", locate::isFinishing);

        // LocateActivity finishes with code 4114 and the new key 10006, and storage has the new
        // city appended after 10001.
        assertEquals(4114, shadowOf(locate).getResultCode());
        Intent result = shadowOf(locate).getResultIntent();
        assertEquals("10006", result.getStringExtra("newCityKey"));
        assertEquals(List.of("10001", "10006"), storedKeys(context));
        // The result is passed on by hand: the manager must then finish with the same code and
        // key.
        shadowOf(manager).receiveResult(started.intent, 4114, result);
        assertTrue(manager.isFinishing());
        assertEquals(4114, shadowOf(manager).getResultCode());
        assertEquals("10006", shadowOf(manager).getResultIntent().getStringExtra("newCityKey"));

        // The home screen receives the manager's result through the intent it used to open it, and
        // must show Tokyo without finishing.
        shadowOf(main).receiveResult(opened, 4114, shadowOf(manager).getResultIntent());
        Waits.untilAdvancing("Tokyo shown", () -> "Tokyo".equals(main.cityView.getText().toString()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void draggedOrderIsKept() throws Exception {
        store("10001", "10002", "10003");
        CityManagerActivity manager = openCityManager();
        manager.findViewById(R.id.iv_edit).performClick();
        View first = row(manager, 0);
        View sortButton = first.findViewById(R.id.btn_sort);
        assertEquals(View.VISIBLE, sortButton.getVisibility());

        RecyclerView list = (RecyclerView) manager.findViewById(R.id.rv_city_manager);
        // A separate callback over the same adapter with both flags false. Long-press drag starts
        // off and, as the assertions check, turns on after an ACTION_DOWN on the sort button.
        RecyItemTouchHelperCallback callback = new RecyItemTouchHelperCallback(list.getAdapter(), false, false);
        assertFalse(callback.isLongPressDragEnabled());
        sortButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(callback.isLongPressDragEnabled());
        // onMove swaps positions 0 and 1. Ending the drag with ACTION_STATE_IDLE saves the new
        // order, which storage shows at once.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        assertEquals(List.of("10002", "10001", "10003"), storedKeys(context));

        manager.findViewById(R.id.iv_back).performClick(); // leaves edit mode
        manager.findViewById(R.id.iv_back).performClick();
        assertTrue(manager.isFinishing());
        // Leaving sends a CityManageEvent whose location key is "refresh", and the dragged order
        // stays saved.
        assertEquals("refresh", events.get(events.size() - 1).getLocationKey());
        assertEquals(List.of("10002", "10001", "10003"), storedKeys(context));
    }

    @Test
    public void deletedCityGoesToTheSearchHistoryAndTheLastOneStays() throws Exception {
        store("10002", "10005");
        CityManagerActivity manager = openCityManager();
        manager.findViewById(R.id.iv_edit).performClick();
        // Position 1 is 10005: the remove button reveals the delete button, which deletes the
        // city.
        row(manager, 1).findViewById(R.id.btn_city_remove).performClick();
        row(manager, 1).findViewById(R.id.bt_delete).performClick();
        assertEquals(List.of("10002"), storedKeys(context));
        // The last event carries 10002, the city that is left.
        assertEquals("10002", events.get(events.size() - 1).getLocationKey());

        // Real time passes here, not looper time, before the second delete attempt.
        Thread.sleep(1600);
        row(manager, 0).findViewById(R.id.btn_city_remove).performClick();
        row(manager, 0).findViewById(R.id.bt_delete).performClick();
        // Deleting the only city left is refused with a toast, and storage keeps it.
        assertEquals(manager.getString(R.string.toast_least_one_city), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("10002"), storedKeys(context));

        // an empty box lists the deleted city; a search that finds nothing says so
        LocateActivity locate = Robolectric.buildActivity(LocateActivity.class).setup().get();
        ListView list = (ListView) locate.findViewById(R.id.lv_city);
        assertEquals(1, list.getCount());
        assertEquals("City 10005", list.getAdapter().getItem(0));
        ((TextView) locate.findViewById(R.id.et_search)).setText("Atlantis");
        // After the unknown name, the no-result view appears and the list empties. Clearing the
        // box brings the one history entry back without waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View noResult = locate.findViewById(R.id.tv_no_result);
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getCount());
        ((TextView) locate.findViewById(R.id.et_search)).setText("");
        assertEquals(1, list.getCount());
    }

    @Test
    public void noCityCanBeAddedPastTheMaximumCount() throws Exception {
        // Six cities are stored, and the row after them (position 6) hides its add button at this
        // count.
        store("10001", "10002", "10003", "10004", "10005", "10006");
        assertEquals(6, storedKeys(context).size());
        CityManagerActivity manager = openCityManager();
        assertEquals(View.GONE, row(manager, 6).findViewById(R.id.rl_add).getVisibility());
    }

    @Test
    public void compactViewShowsTheFirstCityAndOpensItsLinks() throws Exception {
        store("10007", "10008");
        TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
        assertEquals("City 10007", ((TextView) temp.findViewById(R.id.tv_city)).getText().toString());
        // The compact view shows four day entries for the first city.
        assertEquals(4, ((android.view.ViewGroup) temp.findViewById(R.id.ll_day)).getChildCount());

        temp.findViewById(R.id.tv_temp).performClick();
        Intent link = shadowOf(temp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Clicking the temperature opens a VIEW intent whose URL contains /m/current/ followed by
        // the first city's key.
        assertTrue(link.getDataString().contains("/m/current/10007"));
        temp.findViewById(R.id.tv_city).performClick();
        Intent main = shadowOf(temp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Clicking the city name opens MainActivity with temp_to_citymanager set to true.
        assertTrue(main.getBooleanExtra("temp_to_citymanager", false));
    }

    @Test
    public void compactViewAddCityOpensTheCityManager() throws Exception {
        store("10007");
        TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
        // The add-city button opens MainActivity with the same temp_to_citymanager flag.
        temp.findViewById(R.id.iv_addcity).performClick();
        Intent main = shadowOf(temp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("temp_to_citymanager", false));
    }
}
