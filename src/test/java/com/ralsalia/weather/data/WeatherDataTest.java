/*
 * Exercises the weather data path end to end under Robolectric, against a LocalServer that is
 * started once for the class and started again after each test, so tests that stop it don't affect
 * later ones. setUp registers a receiver that collects every weather and city broadcast into
 * received. await drives the main looper through waitFor until a collected intent matches, then
 * empties the list, so each await sees only broadcasts that came after the previous one. addCity
 * and readBack turn the asynchronous search, insert and load calls into blocking steps that the
 * tests chain together.
 */
package com.ralsalia.weather.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import com.ralsalia.weather.LocalServer;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.repository.LocalWeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherDataSource;
import com.ralsalia.weather.internet.HuafengUrlBuilder;
import com.ralsalia.weather.provider.WeatherInfo;
import com.ralsalia.weather.util.LocateHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The weather data path against the stand-in server: a city found by name is stored with its
 * weather and read back, a refresh stores new weather and broadcasts it, failures keep what is
 * stored, and the net time comes from the server's Date header.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
    /**
     * Action of the weather broadcasts; their boolean extras "weather", "connect_timeout" and
     * "connect_faild" tell the outcome.
     */
    private static final String WEATHER = "com.ralsalia.weather.action.WEATHER_BROADCAST";
    /**
     * Action of the search result broadcast; its "city" extra is true when the search found
     * cities.
     */
    private static final String CITY = "android.intent.action.CITY_BROADCAST";

    private Context context;
    /**
     * Filled on the main looper by the receiver registered in setUp; read and emptied by await.
     */
    private final List<Intent> received = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(WEATHER);
        filter.addAction(CITY);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, filter);
        // Tests assert on UpdateStatus.started, so a flag left by an earlier test must not leak
        // in.
        UpdateStatus.reset();
    }

    @After
    public void restartServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10000 ms from now; once it passes, the assertTrue fails the test instead
        // of looping forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks posted to the main looper, which delivers the broadcasts; the
            // short sleep gives background work time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Intent await(Predicate<Intent> match) throws InterruptedException {
        final AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(() -> {
            // Every collected intent is tested, so the last matching one wins.
            for (Intent intent : received) {
                if (match.test(intent)) {
                    found.set(intent);
                }
            }
            return found.get() != null;
        });
        // Clears non-matching intents too, so a stale broadcast from this step can't satisfy a
        // later await.
        received.clear();
        return found.get();
    }

    /**
     * Searches the name as the locate screen does and adds the first city found.
     */
    private City addCity(String name) throws InterruptedException {
        DataManager.getInstance().searchCity(name, name);
        // Only a true "city" extra means the search filled DataManager's cities, so that get(0)
        // has something to read.
        assertTrue(await(i -> CITY.equals(i.getAction())).getBooleanExtra("city", false));
        City city = DataManager.getInstance().cities.get(0);
        LocateHelp.getInstance().insertCity(city, false);
        // A timeout also ends the wait, so addCity returns even when the fetch failed; callers
        // check the stored result themselves.
        await(i -> i.getBooleanExtra("weather", false) || i.getBooleanExtra("connect_timeout", false));
        return city;
    }

    private WeatherSet readBack() throws InterruptedException {
        final AtomicReference<WeatherSet> set = new AtomicReference<>();
        LocalWeatherDataSource.getInstance().loadWeathers(new WeatherDataSource.GetWeathersCallBack() {
            @Override
            public void onWeathersLoaded(WeatherSet weathers) {
                set.set(weathers);
            }

            @Override
            public void onLoadFailed(String msg) {
                // A failed load yields an empty set, so waitFor ends and the size assertions fail
                // instead of timing out.
                set.set(new WeatherSet());
            }
        });
        waitFor(() -> set.get() != null);
        return set.get();
    }

    @Test
    public void cityFoundByNameIsStoredWithItsWeatherAndReadBack() throws Exception {
        City city = addCity("Lond");
        // A partial name is enough: the first match for "Lond" has key 10007.
        assertEquals("10007", city.getLocationKey());

        WeatherSet set = readBack();
        assertEquals(1, set.getSize());
        Weather weather = set.getWeather(0);
        assertEquals("London", weather.getCity().getCityName());
        assertEquals("United Kingdom", weather.getCity().getCountry());
        // Serves as an assertion, since parseFloat throws if the stored temperature isn't a
        // number.
        Float.parseFloat(weather.getCurrent().getTemperature());
        assertEquals(5, weather.getDaysForecast().getSize());
        assertEquals(24, weather.getHoursForecast().getSize());

        // other apps read the same current conditions through the exported provider
        try (Cursor cursor = context.getContentResolver().query(WeatherInfo.Current.contentUri,
                new String[]{"locationKey", "temp"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("10007", cursor.getString(0));
            assertEquals(weather.getCurrent().getTemperature(), cursor.getString(1));
        }
    }

    @Test
    public void citiesWithoutStoredWeatherAreDroppedWhenRead() throws Exception {
        addCity("Tokyo");
        // stored cities whose weather never arrived, one after the other
        new City("10001").save(context);
        new City("10002").save(context);

        WeatherSet set = readBack();
        assertEquals(1, set.getSize());
        assertEquals("10006", set.getLocationKey(0));
        WeatherSet stored = new WeatherSet();
        // A fresh restore still finding one city shows the empty cities were deleted from storage,
        // not just skipped in the result.
        stored.restoreCity(context);
        assertEquals(1, stored.getSize());
    }

    @Test
    public void readsWhileWeatherIsSavedKeepEveryCity() throws Exception {
        addCity("London");
        addCity("Tokyo");
        Weather london = readBack().getWeather(0);
        // Saves the same weather 100 times on another thread while the main thread keeps reading,
        // so reads overlap writes.
        Thread saver = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                london.saveWeather(context);
            }
        });
        saver.start();
        // Each read made while the saver runs must still return both cities.
        while (saver.isAlive()) {
            assertEquals(2, readBack().getSize());
        }
    }

    @Test
    public void refreshStoresNewWeatherAndBroadcastsIt() throws Exception {
        addCity("New York");
        WeatherSet set = readBack();
        // 99 serves as a marker that is saved to storage, so only a refresh that rewrites the
        // current conditions can replace it.
        set.getWeather(0).getCurrent().setTemperature("99");
        set.getWeather(0).getCurrent().save(context);

        DataManager.getInstance().updateAllWeather(false);
        await(i -> i.getBooleanExtra("weather", false));
        set = readBack();
        assertFalse("99".equals(set.getWeather(0).getCurrent().getTemperature()));
        // The refresh is over once the broadcast arrives, so its started flag must already be
        // cleared.
        assertFalse(UpdateStatus.started);
    }

    @Test
    public void failedRequestsKeepStoredWeatherAndReportTheFailure() throws Exception {
        addCity("Beijing");
        WeatherSet set = readBack();
        String temperature = set.getWeather(0).getCurrent().getTemperature();

        // a key the server doesn't know: the new city is not kept, the stored one stays
        City unknown = new City("99999");
        unknown.setCityName("Nowhere");
        LocateHelp.getInstance().insertCity(unknown, false);
        await(i -> i.getBooleanExtra("connect_timeout", false));
        assertFalse(unknown.checkExist(context));

        // the server down: a refresh reports the failure and leaves the stored weather
        LocalServer.stop();
        DataManager.getInstance().updateAllWeather(false);
        // The extra's spelling is the one the broadcast uses.
        await(i -> i.getBooleanExtra("connect_faild", false));
        set = readBack();
        assertEquals(1, set.getSize());
        assertEquals(temperature, set.getWeather(0).getCurrent().getTemperature());
        // A failed refresh must clear the started flag as well, though possibly after its
        // broadcast.
        waitFor(() -> !UpdateStatus.started);
    }

    @Test
    public void netTimeComesFromTheServerDateAndIsClearedWhenUnreachable() throws Exception {
        // Fixed-width digits in GMT make string order match time order, for example "202401011200"
        // < "202401011201".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String before = format.format(new Date());
        DataManager.getInstance().syncNetTime();
        String netTime = HuafengUrlBuilder.netTime;
        assertNotNull(netTime);
        // netTime must lie between the clock read just before the sync and the clock read just
        // after it.
        assertTrue(netTime.compareTo(before) >= 0 && netTime.compareTo(format.format(new Date())) <= 0);

        LocalServer.stop();
        DataManager.getInstance().syncNetTime();
        assertNull(HuafengUrlBuilder.netTime);
    }
}
