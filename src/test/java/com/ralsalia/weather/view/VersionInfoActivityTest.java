/*
 * Checks the version screen reached from the sidebar. It shows the installed version and the
 * no-update state. The rating popup sends five stars to the store page and two stars to feedback.
 * A quick close and reopen of the popup must leave its mask added only once. The rate helper
 * drives the popup through the main looper, so each posted show and dismiss step has run before
 * the asserts.
 */
package com.ralsalia.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsadex.settings.feedback.FeedbackActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ui.pop.PopRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The version screen of the sidebar: the installed version, the update entry and the rating popup.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionInfoActivityTest {

    @Test
    public void showsTheInstalledVersionAndNoUpdateWhenNoneWasFound() {
        VersionInfoActivity activity = Robolectric.setupActivity(VersionInfoActivity.class);
        TextView version = activity.findViewById(R.id.about_app_version_tv);
        // The label and the version name are joined with one space.
        assertEquals(activity.getString(R.string.current_version) + " 1.0.0", version.getText().toString());
        // The reminder dot stays hidden when no newer version was found.
        assertEquals(View.GONE, activity.findViewById(R.id.new_version_remind_circle_iv).getVisibility());

        // With no update known, tapping the row only shows a toast.
        activity.findViewById(R.id.new_version_rl).performClick();
        assertEquals(activity.getString(R.string.no_new_version_now), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        VersionInfoActivity activity = Robolectric.setupActivity(VersionInfoActivity.class);
        rate(activity, 5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data string is also the failure message, so a wrong URL appears in the report.
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("details?id=com.ralsalia.weather"));
    }

    @Test
    public void twoStarsOpenTheFeedbackScreen() {
        VersionInfoActivity activity = Robolectric.setupActivity(VersionInfoActivity.class);
        rate(activity, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void ratingPopupShownAgainWhileItsMaskFadesLeavesNoMaskWhenClosed() {
        VersionInfoActivity activity = Robolectric.setupActivity(VersionInfoActivity.class);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The popup's mask is added to the decor view, so the child count shows how many masks
        // exist.
        int children = decor.getChildCount();
        activity.findViewById(R.id.plz_grade_rl).performClick();
        PopRate pop = (PopRate) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One second lets the show steps and the mask's fade-in run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // closed and shown again at once, before the mask's 230 ms fade-out ends
        pop.getContentView().findViewById(R.id.iv_close).performClick();
        // Showing again inside the 230 ms fade must not leave the old mask behind as well as the
        // new one.
        pop.showAtLocation(decor, Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(children + 1, decor.getChildCount());

        pop.getContentView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the final close and fade, the decor holds the same children as before the first
        // show.
        assertEquals(children, decor.getChildCount());
    }

    /**
     * Opens the rating popup from the screen's entry, picks the stars and presses rate.
     */
    private static void rate(VersionInfoActivity activity, int stars) {
        // The popup is a PopupWindow, so it is found through the application shadow and not the
        // view tree.
        activity.findViewById(R.id.plz_grade_rl).performClick();
        PopRate pop = (PopRate) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pop.isShowing());
        ((RatingBar) pop.getContentView().findViewById(R.id.ratingBar)).setRating(stars);
        pop.getContentView().findViewById(R.id.btnRate).performClick();
        // The rate press can post its dismiss, so the looper runs before the popup is checked as
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pop.isShowing());
    }
}
