/*
 * Starts InitService directly and waits until the local server's push_registration store grows,
 * then checks the new record's body for the application id, the package name and a non-empty
 * token. The store's size is taken before the start, so the record at that index is this test's
 * own even when earlier tests already added records.
 */
package com.ralsadex.push.library.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The service TclPusher.init starts: it fetches the push options and registers the token.
 */
@RunWith(RobolectricTestRunner.class)
public class InitServiceTest {

    @Test
    public void fetchesTheOptionsAndRegistersTheToken() throws Exception {
        File store = LocalServer.start();
        // Records already stored by earlier tests in the run; the new one is expected at this
        // index.
        int before = Waits.stored(store, "push_registration").size();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InitService.class);
        Robolectric.buildService(InitService.class, start).create().startCommand(0, 1);
        // The wait ends on the first record added after the start.
        Waits.until("the registration", () -> Waits.stored(store, "push_registration").size() > before);

        JSONObject body = new JSONObject(Waits.stored(store, "push_registration").get(before)).getJSONObject("body");
        assertEquals("1:100000000001:android:0000000000000001", body.getString("appId"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), body.getString("packageName"));
        assertFalse(body.getString("token").isEmpty());
    }
}
