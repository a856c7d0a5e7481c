/*
 * Checks the about screen's legal text and its up navigation. The two clickable spans in the
 * policy text each start a page, and the menu home item finishes the activity.
 */
package com.ralsalia.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ralsadex.push.diagnosticlib.PrivacyPolicyActivity;
import com.ralsadex.push.diagnosticlib.TermsAndConditionActivity;
import com.ralsalia.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The about screen: its two legal links open their pages and the up button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void linksOpenTheTermsAndThePolicyAndUpCloses() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        TextView view = activity.findViewById(R.id.pravcy_police_tv);
        Spanned text = (Spanned) view.getText();
        assertTrue(text.toString().contains(activity.getString(R.string.terms_and_condition)));
        // Exactly two links; the test relies on terms coming before policy in span order.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // getNextStartedActivity removes the intent it returns, so the next call sees the policy
        // intent.
        links[0].onClick(view);
        assertEquals(TermsAndConditionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(view);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertNotNull(activity.getActionBar());
        // Sends the up button's menu id straight to the handler, which finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
