/*
 * Robolectric tests of the lock screen's pictures. PictorialDataManager keeps picture rows in
 * pictorial.db and image files on disk, and fetches new pictures from the host set in
 * wallpaper.host, which here is LocalServer. The ids listed in pictures.json fill STAND_IN, and
 * the tests compare them with the database read directly by storedIds and with the manager's
 * in-memory list. The tests cover rotation on LockView, deleting one picture, a failed fetch, a
 * downloaded file that vanishes, and the settings path to WallpaperActivity. tearDown restarts the
 * server after each test because some tests stop it.
 */
package com.ralsadex.joylockscreen.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralsadex.joylockscreen.LockScreens;
import com.ralsadex.joylockscreen.LockService;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.settings.wallpaper.WallpaperActivity;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.view.LockView;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.dao.IPictorialDataManager;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialDataManager;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialSQLiteOpenHelper;
import com.ralsadex.joylockscreen.wallpaper.sdk.IPictorialDataListener;
import com.ralsadex.joylockscreen.wallpaper.sdk.PictorialSdkFacede;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.LocalServer;
import com.ralsalia.weather.ui.activity.SettingsActivity2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lock screen's pictures: listed by the stand-in picture service, kept in pictorial.db and
 * rotated on the lock; deleting one, a failed fetch, and the wallpaper settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PictorialTest {
    /**
     * The ids of the stand-in's pictures.
     */
    private static final Set<String> STAND_IN = new HashSet<>();
    /**
     * This holds the lock service a test created, so tearDown destroys it.
     */
    private ServiceController<LockService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
        // A wallpaper.host that is already set is kept. Otherwise it points at LocalServer's port
        // on 127.0.0.1.
        if (System.getProperty("wallpaper.host") == null) {
            System.setProperty("wallpaper.host", "http://127.0.0.1:" + LocalServer.port());
        }
        // The path is relative to the working directory, so the tests expect to run from the
        // directory holding stubs.
        try (FileReader reader = new FileReader("stubs/server/data/pictures.json")) {
            for (JsonElement picture : (JsonArray) JsonParser.parseReader(reader)) {
                STAND_IN.add(picture.getAsJsonObject().get("id").getAsString());
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        // The server is restarted for the next test, since a test such as
        // aFailedFetchKeepsTheStoredPictures stops it.
        LocalServer.start();
    }

    @Test
    public void standInPicturesAreStoredAndTheNextOneIsShownOnTheLock() throws Exception {
        // Frequency 0 is the wallpaper update setting used for this test, set before the lock is
        // switched on.
        SpUtils.setWallpaperUpdateFrequency(0);
        service = LockScreens.switchOn();
        LockView lock = LockScreens.screenOff();
        // At least three default pictures must be stored. Once the STAND_IN rows are deleted,
        // exactly three must remain.
        Waits.until("the default pictures", () -> manager().getPictorialList().size() >= 3);
        deleteStandInPictures();
        assertEquals(3, manager().getPictorialList().size());

        // With only the three default pictures, screen-off fetches from the picture service.
        screenOnAndOff();
        // The screen-off must fetch every id in STAND_IN into pictorial.db and then show one of
        // them on the same LockView.
        Waits.until("the stand-in's pictures in pictorial.db", () -> storedIds().containsAll(STAND_IN));
        Waits.until("a stand-in picture on the lock", () -> STAND_IN.contains(wallpaperShown(lock)));
        String shown = wallpaperShown(lock);

        // A second screen-on and screen-off must show a STAND_IN picture different from the first,
        // which shows that the lock rotates pictures.
        screenOnAndOff();
        assertTrue(STAND_IN.contains(wallpaperShown(lock)));
        assertNotEquals(shown, wallpaperShown(lock));
    }

    @Test
    public void deletingAPictureRemovesJustIt() throws Exception {
        List<String> kept = new ArrayList<>(fetchStandInPictures());
        PictorialData last = null;
        // The loop keeps the last STAND_IN picture in the manager's list order as the one to
        // delete.
        for (PictorialData data : manager().getPictorialList()) {
            if (STAND_IN.contains(data.getPicID())) {
                last = data;
            }
        }
        final PictorialData gone = last;
        // kept is a List of String, so remove takes the id as a value and drops that one entry.
        kept.remove(gone.getPicID());

        manager().deleteItems(Collections.singletonList(gone), false);

        Waits.until("the row deleted", () -> !storedIds().contains(gone.getPicID()));
        // Both the database and the in-memory list must hold exactly the remaining ids, in the
        // same order as before.
        assertEquals(kept, storedIds());
        assertEquals(kept, ids(manager().getPictorialList()));
        // Deleting a picture must also remove its original image file.
        assertFalse(new File(gone.getOriginPicPath()).exists());
    }

    @Test
    public void aFailedFetchKeepsTheStoredPictures() throws Exception {
        List<String> stored = fetchStandInPictures();
        // A one-element array lets the anonymous listener record the failure for the lambda in the
        // wait.
        final boolean[] failed = {false};
        IPictorialDataListener listener = new IPictorialDataListener() {
            @Override
            public void onDataSuccess(List<PictorialData> datas) {
            }

            @Override
            public void onDataFailed(int errorCode) {
                failed[0] = true;
            }
        };
        // The listener is registered before the server stops so that it sees the failed fetch.
        PictorialSdkFacede.registDataListener2(listener);
        LocalServer.stop();
        try {
            manager().requestNetworkData();
            Waits.until("the fetch to fail", () -> failed[0]);
        } finally {
            // Unregistering in finally keeps this listener from receiving later tests' fetch
            // results.
            PictorialSdkFacede.unregistDataListener2(listener);
        }

        // The failed fetch must leave both the stored rows and the in-memory list unchanged.
        assertEquals(stored, storedIds());
        assertEquals(stored, ids(manager().getPictorialList()));
    }

    @Test
    public void aPictureWhoseFileIsGoneWhenFetchedIsNotKeptAsSeen() throws Exception {
        fetchStandInPictures();
        // The stand-in's picture files are removed (as from the SD card) and the app rescans.
        for (PictorialData data : manager().getPictorialList()) {
            if (STAND_IN.contains(data.getPicID())) {
                new File(data.getOriginPicPath()).delete();
            }
        }
        // After the files are deleted, the rescan must drop every STAND_IN row.
        manager().removeSdcardData();
        Waits.until("the rescan", () -> Collections.disjoint(storedIds(), STAND_IN));

        // A fetch downloads them again; one file is gone before the fetched list reaches the app,
        // which it does only when the main looper runs.
        manager().requestNetworkData();
        File dir = new File(PictorialSdkFacede.getDownloadPath2());
        // One 10-second deadline is shared by all ids, polled every 20 ms. Running out of time
        // does not fail the test here; the delete assertion below does.
        long end = System.currentTimeMillis() + 10000;
        for (String id : STAND_IN) {
            while (!new File(dir, id + ".jpg").exists() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        // The first id from the HashSet is an arbitrary one, whichever the set yields.
        String gone = STAND_IN.iterator().next();
        // The delete must succeed, which shows that the file had been downloaded before it was
        // removed.
        assertTrue(new File(dir, gone + ".jpg").delete());
        Set<String> others = new HashSet<>(STAND_IN);
        others.remove(gone);
        Waits.until("the other pictures stored", () -> storedIds().containsAll(others));

        // The picture whose file vanished must be absent from both pictorial.db and the stored
        // pictorial_id_list.
        assertFalse(storedIds().contains(gone));
        assertFalse(SpUtils.getDataList("pictorial_id_list", String.class).contains(gone));
    }

    @Test
    public void theLockScreenSettingsOpenTheWallpaperScreen() {
        service = LockScreens.switchOn();
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity2 settings = Robolectric.buildActivity(SettingsActivity2.class).setup().get();

        // Tapping the lock-screen entry in the app's settings must start WallpaperActivity.
        settings.findViewById(com.ralsalia.weather.R.id.st_lockscreen).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), opened.getComponent().getClassName());
        WallpaperActivity screen = Robolectric.buildActivity(WallpaperActivity.class, opened).setup().get();
        // The wallpaper screen must show the default_wallpaper view and have an image in
        // current_wallpaper.
        assertTrue(screen.findViewById(R.id.default_wallpaper).isShown());
        assertNotNull(((ImageView) screen.findViewById(R.id.current_wallpaper)).getDrawable());
    }

    private static IPictorialDataManager manager() {
        return PictorialDataManager.getInstance();
    }

    /**
     * Screen-on followed by LockScreens.screenOff makes a fresh lock cycle on the same LockView.
     */
    private void screenOnAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        LockScreens.screenOff();
    }

    /**
     * Switches the lock screen on (which stores the default pictures) and fetches the stand-in's
     * pictures unless they are kept; returns the ids in pictorial.db.
     */
    private List<String> fetchStandInPictures() throws InterruptedException {
        service = LockScreens.switchOn();
        // The fetch is skipped when every STAND_IN id is already stored. The wait for a non-empty
        // list puts loading the stored pictures before the network request.
        if (!storedIds().containsAll(STAND_IN)) {
            manager().getLatestPictorialData2();
            Waits.until("the stored pictures loaded", () -> !manager().getPictorialList().isEmpty());
            manager().requestNetworkData();
            Waits.until("the stand-in's pictures in pictorial.db", () -> storedIds().containsAll(STAND_IN));
        }
        return storedIds();
    }

    private void deleteStandInPictures() throws InterruptedException {
        List<PictorialData> fetched = new ArrayList<>();
        for (PictorialData data : manager().getPictorialList()) {
            if (STAND_IN.contains(data.getPicID())) {
                fetched.add(data);
            }
        }
        // This is called with false, as in deletingAPictureRemovesJustIt; the wait then confirms
        // that no STAND_IN row remains.
        manager().deleteItems(fetched, false);
        Waits.until("the stand-in's pictures deleted", () -> Collections.disjoint(storedIds(), STAND_IN));
    }

    private static List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        // This reads pictorial.db directly, in _id order, so tests can compare what is persisted
        // with the manager's in-memory list.
        try (Cursor cursor = PictorialSQLiteOpenHelper.getInstance().getReadableDatabase()
                .rawQuery("select picId from pictorial_table order by _id", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    private static List<String> ids(List<PictorialData> list) {
        List<String> ids = new ArrayList<>();
        for (PictorialData data : list) {
            ids.add(data.getPicID());
        }
        return ids;
    }

    /**
     * The id of the picture file the lock's wallpaper was decoded from.
     */
    private static String wallpaperShown(LockView lock) {
        ImageView wallpaper = (ImageView) ((ViewGroup) lock.findViewById(R.id.wallpapershade)).getChildAt(0);
        // Robolectric's shadow bitmap keeps a description of what the bitmap was decoded from,
        // which includes the picture file's path.
        String file = shadowOf(((BitmapDrawable) wallpaper.getDrawable()).getBitmap()).getDescription();
        // The pattern keeps the last path segment without ".jpg"; (?s) lets .* match across line
        // breaks. For example, a description containing "/pics/p7.jpg" gives "p7".
        return file.replaceAll("(?s).*/([^/]*)\\.jpg.*", "$1");
    }
}
