/*
 * Drives the consent flow under Robolectric: a helper starts MainActivity and picks the
 * ConsentActivity intent out of the application's started activities, and the tests build that
 * screen from the intent, act on it, then check the diagnostic flag, the stored preference keys
 * and whether statistics start or stop. Statistics being on or off is read from
 * StatisticsSdk.lifecycleCallbacks being non-null or null, polled with Waits.until rather than
 * asserted at once. The about screen's switch is driven the same way through
 * InformedConsentActivity, and a last test follows the privacy policy link to
 * PrivacyPolicyActivity.
 */
package com.ralsadex.push.diagnosticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.calsario.sdk.StatisticsSdk;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.LocalServer;
import com.ralsalia.weather.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The consent screen MainActivity opens on a first start (the manifest's channel is "google"), and
 * the about screen's switch that changes the choice later.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    /**
     * The application of the current test; its shadow is where the intents of started activities
     * are read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class; LocalServer.start returns the running server's store at once
        // when a server process is already alive.
        LocalServer.start();
    }

    /**
     * Starts MainActivity and returns the consent screen it asked for, or null.
     */
    private Intent consentRequestOfMainActivity() {
        // setup() takes MainActivity through create, start and resume, so any consent request it
        // makes is already queued when the loop below reads the queue.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent consent = null;
        // Drains the whole queue instead of stopping at the first match, so later reads start
        // empty and the last ConsentActivity intent wins; the result stays null when none was
        // started.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents with no explicit component are skipped, and the target is matched by class
            // name.
            if (started.getComponent() != null && ConsentActivity.class.getName().equals(started.getComponent().getClassName())) {
                consent = started;
            }
        }
        return consent;
    }

    @Test
    public void choiceIsStoredAndTheScreenIsNotShownAgain() throws Exception {
        Intent consent = consentRequestOfMainActivity();
        // In a fresh application no choice is stored yet, so MainActivity must ask for consent.
        assertNotNull(consent);
        // agreeing turns statistics on at once
        ActivityController<ConsentActivity> controller = Robolectric.buildActivity(ConsentActivity.class, consent).setup();
        controller.get().findViewById(R.id.gotit).performClick();
        // The screen is taken to destroyed before the flag is read, so the check also covers
        // anything done on the way out.
        controller.pause().stop().destroy();
        assertTrue(Util.isDiagnosticOn(app));
        Waits.until("statistics on", () -> StatisticsSdk.lifecycleCallbacks != null);

        // The same intent opens the screen a second time, showing that a stored choice can still
        // be changed there.
        controller = Robolectric.buildActivity(ConsentActivity.class, consent).setup();
        ConsentActivity activity = controller.get();
        ((CheckBox) activity.findViewById(R.id.consent_cb_help_improve)).setChecked(false);
        // With the help-improve box cleared, "Got it" must store "off" and close the screen.
        activity.findViewById(R.id.gotit).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        assertFalse(Util.isDiagnosticOn(app));
        Waits.until("statistics off", () -> StatisticsSdk.lifecycleCallbacks == null);
        // The HAWKEYE_ENABLE key exists even though its value is off, and location sharing stays
        // on because that box was left ticked.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains(Util.HAWKEYE_ENABLE));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Util.SHARE_LOCATION_ENABLE, false));
        // With a choice stored, MainActivity starts no ConsentActivity, so the helper returns
        // null.
        assertEquals(null, consentRequestOfMainActivity());
    }

    @Test
    public void leavingWithoutGotItAgreesToNothingAndTheScreenComesBack() throws Exception {
        Intent consent = consentRequestOfMainActivity();
        assertNotNull(consent);
        // the boxes are ticked, but the user goes back without tapping "Got it"
        ActivityController<ConsentActivity> controller = Robolectric.buildActivity(ConsentActivity.class, consent).setup();
        // Leaving by back is the path being tested; "Got it" is never clicked.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        assertFalse(Util.isDiagnosticOn(app));
        // No HAWKEYE_ENABLE key is written, and the next start of MainActivity asks for consent
        // again.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(Util.HAWKEYE_ENABLE));
        assertNotNull(consentRequestOfMainActivity());
    }

    @Test
    public void aboutScreensSwitchSharesTheConsentAndTurnsStatisticsOnAndOff() throws Exception {
        // the consent screen's agreement, as it stores it
        Util.writeDiagnostic(app, true);
        // The page is started from the Application, so its intent is read from the application's
        // shadow on the next line.
        DiagnosticLib.startSettingConsentPage(app);
        InformedConsentActivity about = Robolectric.buildActivity(InformedConsentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The Switch is taken as child 1 of SwitchBar, so this depends on SwitchBar's child order.
        Switch diagnostic = (Switch) ((SwitchBar) about.findViewById(R.id.switch_bar)).getChildAt(1);
        assertTrue(diagnostic.isChecked());

        // Two clicks switch off and back on, leaving diagnostics on; a third click below switches
        // them off.
        diagnostic.performClick();
        diagnostic.performClick();
        assertTrue(Util.isDiagnosticOn(app));
        Waits.until("statistics on", () -> StatisticsSdk.lifecycleCallbacks != null);
        diagnostic.performClick();
        // the application reads this value at the next start
        assertFalse(Util.isDiagnosticOn(app));
        Waits.until("statistics off", () -> StatisticsSdk.lifecycleCallbacks == null);
    }

    @Test
    public void privacyPolicyOpensFromTheConsentScreen() {
        // Built without an intent, since the privacy link needs no extras.
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.consent_tv_privacy_policy);
        Spanned spanned = (Spanned) text.getText();
        // The span is chosen by the text it covers, compared with the privacy-policy string, not
        // by its position among the spans.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        ClickableSpan privacy = null;
        for (ClickableSpan link : links) {
            if (spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString()
                    .equals(activity.getString(R.string.disgnosticlib_privacy_policy))) {
                privacy = link;
            }
        }
        privacy.onClick(text);
        // The span starts the screen from the activity, so the intent is read from the activity's
        // shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        // The policy screen's text has to begin with the same string as the link label.
        assertTrue(((TextView) policy.findViewById(R.id.tv_privacy_policy)).getText().toString()
                .startsWith(activity.getString(R.string.disgnosticlib_privacy_policy)));
    }
}
