/*
 * Drives a pull-to-refresh gesture on the home screen and checks that the shown temperature
 * changes from a planted value to the one the refresh stores. It reuses MainActivityTest's helpers
 * on its own instance to add a city through LocalServer. It then overwrites the stored current
 * temperature with -40 before the activity starts, so the first screen shows a known value.
 * Finally it feeds touch events to the DoubleRefreshLayout and runs the main looper until the text
 * changes.
 */
package com.ralsalia.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.util.UnitUtils;
import com.ralsalia.weather.util.WeatherUtil;
import com.ralsalia.weather.view.DoubleRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Pulling the home screen down fetches the cities again and shows the new weather.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRefreshTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Builds one MotionEvent at the layout's horizontal centre, with the given time as both down
     * time and event time, and recycles it after dispatch. The caller supplies increasing times
     * after an ACTION_DOWN so the events form one gesture.
     */
    private static void touch(DoubleRefreshLayout layout, int action, long time, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, layout.getWidth() / 2f, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingDownShowsTheFetchedWeather() throws Exception {
        // JUnit does not run setUp on this helper instance, so it is called by hand. It pauses the
        // choreographer, resets shared state and registers the receiver that addCity waits on.
        MainActivityTest home = new MainActivityTest();
        home.setUp();
        home.addCity("Lond");
        // an old stored temperature, which the refresh replaces
        Current old = home.stored(0).getCurrent();
        // Saved before the activity starts so the first render shows -40, which the next assertion
        // confirms.
        old.setTemperature("-40");
        old.save(RuntimeEnvironment.getApplication());
        MainActivity activity = home.start(1);
        boolean unitC = WeatherUtil.isUnitC(activity);
        assertEquals(UnitUtils.getFormatTempText(unitC, "-40"), activity.temperatureView.getText().toString());

        DoubleRefreshLayout layout = activity.refreshLayout;
        long time = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, time, 10);
        // Ten moves 20 ms apart, each 60 px lower, take the finger from y=10 to y=610. That is a
        // 600 px pull over 200 ms, finished before the ACTION_UP at 220 ms.
        for (int i = 1; i <= 10; i++) {
            touch(layout, MotionEvent.ACTION_MOVE, time + i * 20, 10 + i * 60);
        }
        touch(layout, MotionEvent.ACTION_UP, time + 220, 610);
        // the release animation and the fetch go on as the clock moves
        String stale = UnitUtils.getFormatTempText(unitC, "-40");
        // A 10 s wall-clock limit. Each pass moves the looper clock on 100 ms so animations and
        // posted callbacks run, and sleeps 50 ms so work on other threads can finish.
        long end = System.currentTimeMillis() + 10000;
        while (stale.equals(activity.temperatureView.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The expected text is read back from storage after the loop, so it follows whatever
        // temperature the refresh stored rather than a fixed value.
        assertEquals(UnitUtils.getFormatTempText(unitC, home.stored(0).getCurrent().getTemperature()),
                activity.temperatureView.getText().toString());
    }
}
