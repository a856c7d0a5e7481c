/*
 * Exercises FeedbackActivity against the local server, which keeps each accepted submission as one
 * JSON line in its feedback store, read back with Waits.stored. Before each test the server is
 * started, which returns at once if it already runs, and a new form is built; fill writes the
 * description and contact fields, and submit clicks the title bar's submit view. The tests cover a
 * posted form, validation refusals that post nothing, opening a picked picture through a content
 * URI, and a failed post with the server stopped.
 */
package com.ralsadex.settings.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.ralsadex.settings.R;
import com.ralsadex.settings.SettingInfoProvider;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The feedback form, posted to the stand-in server's feedback endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Folder where the server keeps uploads, as LocalServer.start returns it.
     */
    private File store;
    private FeedbackActivity activity;

    @Before
    public void openForm() throws Exception {
        store = LocalServer.start();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private void fill(String description, String contact) {
        ((EditText) activity.findViewById(R.id.et_question_descript)).setText(description);
        ((EditText) activity.findViewById(R.id.et_contact_way)).setText(contact);
    }

    private void submit() {
        activity.findViewById(R.id.feedback_title_submit).performClick();
    }

    @Test
    public void filledFormIsPostedWithItsFieldsAndTheScreenCloses() throws Exception {
        // The count before submitting, so only this submission is checked.
        int before = Waits.stored(store, "feedback").size();
        fill("The hourly forecast shows yesterday", "reader@example.com");
        activity.findViewById(R.id.spinner).performClick();
        // Item 1 of the type picker must post as type "Weather data".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        submit();
        // The screen closing marks the end of the post.
        Waits.until("the screen to close", () -> activity.isFinishing());

        List<String> posted = Waits.stored(store, "feedback");
        assertEquals(before + 1, posted.size());
        JSONObject form = new JSONObject(posted.get(before)).getJSONObject("form");
        assertEquals("The hourly forecast shows yesterday", form.getString("description"));
        assertEquals("reader@example.com", form.getString("contact"));
        assertEquals("Weather data", form.getString("type"));
        assertEquals(activity.getPackageName(), form.getString("pkg"));
        // After a successful post the contact is kept by SettingInfoProvider.
        assertEquals("reader@example.com", SettingInfoProvider.getFeedbackContact());
    }

    @Test
    public void emptyDescriptionAndInvalidEmailAreRefused() {
        int before = Waits.stored(store, "feedback").size();
        fill("", "reader@example.com");
        submit();
        // The contact is valid here, so the empty description is what gets refused.
        assertEquals(activity.getString(R.string.setting_tip_empty_question_descript), ShadowToast.getTextOfLatestToast());
        // A valid description with a contact that has no top-level domain is refused for the
        // address.
        fill("The hourly forecast shows yesterday", "reader@example");
        submit();
        assertEquals(activity.getString(R.string.setting_tip_email_error), ShadowToast.getTextOfLatestToast());
        // After both refusals the submit view stays enabled, the form stays open and nothing
        // reached the server.
        assertTrue(activity.findViewById(R.id.feedback_title_submit).isEnabled());
        assertFalse(activity.isFinishing());
        assertEquals(before, Waits.stored(store, "feedback").size());
    }

    @Test
    public void tappingAPickedPicturesPreviewOpensItThroughAGrantedContentUri() {
        // Storage permission is granted before the picture is delivered.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/storm.jpg");
        // Feeds the activity a picker result carrying a file URI, as if a gallery had returned it.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        activity.findViewById(R.id.preview_image).performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The preview is opened through a content URI, not through the picked file's file URI.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void serverErrorKeepsTheForm() throws Exception {
        // The server stays down for the rest of this test; the next test's setup starts it again.
        LocalServer.stop();
        fill("The hourly forecast shows yesterday", "reader@example.com");
        submit();
        // The submit view becoming enabled again marks the end of the failed request.
        Waits.until("the failure", () -> activity.findViewById(R.id.feedback_title_submit).isEnabled());
        assertFalse(activity.isFinishing());
        assertEquals("The hourly forecast shows yesterday",
                ((EditText) activity.findViewById(R.id.et_question_descript)).getText().toString());
        assertEquals(activity.getString(R.string.setting_http_request_failed), ShadowToast.getTextOfLatestToast());
    }
}
