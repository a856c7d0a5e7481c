/*
 * Shows a first-run consent screen with two pre-ticked checkboxes, one for improvement-data
 * sharing and one for location sharing, plus text whose links open the terms page, the privacy
 * page and a short explanatory dialog. Tapping the confirm button only sets a flag and finishes
 * the activity. The choices are saved in onStop, and only when that flag is set, so leaving by
 * Back saves nothing. The improvement choice goes to the global diagnostic setting, the statistics
 * manager, the external policy properties file, default SharedPreferences and Firebase Analytics
 * collection; the location choice goes only to the file and the preferences.
 */
package com.ralsadex.push.diagnosticlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralsalia.spacebase.stats.StatisticManager;

public class ConsentActivity extends Activity implements View.OnClickListener {
    private Button gotit;
    private CheckBox improvment;
    private CheckBox location;
    /**
     * Set only by the confirm button; onStop uses it to tell a confirmed exit from any other stop.
     */
    private boolean isConfirm;
    public final String TCT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.ralsalia/";
    public final String POLICY_DIALOG_FLAG = "policy_dialog_showed";
    String TAG = "PolicyTest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disgnosticlib_activity_consent);
        TextView tvHelpImprove = (TextView) findViewById(R.id.consent_tv_help_improve);
        TextView tvPrivacyPolicy = (TextView) findViewById(R.id.consent_tv_privacy_policy);
        gotit = (Button) findViewById(R.id.gotit);
        location = (CheckBox) findViewById(R.id.consent_cb_share_location);
        // default true
        location.setChecked(true);
        improvment = (CheckBox) findViewById(R.id.consent_cb_help_improve);
        // default true
        improvment.setChecked(true);
        gotit.setOnClickListener(this);
        // The help-improve text is passed to LinkifyUtils.linkify with a callback that opens the
        // explanatory dialog built by showDialog.
        LinkifyUtils.linkify(tvHelpImprove, new StringBuilder(
                        getString(R.string.disgnosticlib_consent_help_improve)),
                new LinkifyUtils.OnClickListener() {

                    @Override
                    public void onClick() {
                        showDialog();
                    }
                });
        Resources res = getResources();
        String consentText = res.getString(R.string.disgnosticlib_consent_privacy_policy);
        // Builds the text "<consent text><terms><and><privacy policy>." in which the two appended
        // parts carry their own ClickableSpan, each starting a different activity.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(consentText);
        String termsAndCondition = res.getString(R.string.disgnosticlib_terms_and_condition);
        SpannableString termsSpannable = new SpannableString(termsAndCondition);
        termsSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ConsentActivity.this, TermsAndConditionActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super.updateDrawState applies the default link styling first; only the underline
                // is then turned off.
                ds.setUnderlineText(false);
            }
        }, 0, termsSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(termsSpannable);
        spannableStringBuilder.append(res.getString(R.string.disgnosticlib_and));
        String privacyPolicy = res.getString(R.string.disgnosticlib_privacy_policy);
        SpannableString privacySpannable = new SpannableString(privacyPolicy);
        privacySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ConsentActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, privacySpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(privacySpannable);
        spannableStringBuilder.append(".");
        tvPrivacyPolicy.setText(spannableStringBuilder);
        // Without LinkMovementMethod the spans are drawn but taps never reach their onClick
        // handlers.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onStop() {
        super.onStop();
        // finish() from onClick leads here, so saving happens once, after confirmation. An onStop
        // caused by backgrounding the unconfirmed screen writes nothing.
        if (isConfirm) {
            writeValuetoFileAndLocal();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gotit) {
            isConfirm = true;
            // Saving is left to onStop; this only records the confirmation and closes the screen.
            finish();
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.disgnosticlib_experience_improvement);
        String informedMessage = getResources().getString(R.string.disgnosticlib_informed_content);
        // Keeps only the text before the first newline of the informed-consent string. The string
        // must contain "\n": if it does not, indexOf returns -1 and substring throws.
        String warningMessage = informedMessage.substring(0, informedMessage.indexOf("\n"));
        builder.setMessage(warningMessage);
        builder.setPositiveButton(R.string.disgnosticlib_btn_got_it, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();

    }

    /**
     * Reads both checkboxes at stop time and copies the same values into every store. Each
     * writeDiagnosticPublicValue call rereads and rewrites the whole properties file, so both keys
     * end up in it.
     */
    private void writeValuetoFileAndLocal() {
        Util.writeDiagnostic(getApplicationContext(),
                improvment.isChecked());
        StatisticManager.getInstance().setEnabled(improvment.isChecked());
        Util.writeDiagnosticPublicValue(improvment.isChecked(), Util.HAWKEYE_ENABLE);
        Util.writeDiagnosticPublicValue(location.isChecked(), Util.SHARE_LOCATION_ENABLE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Util.SHARE_LOCATION_ENABLE, location.isChecked());
        editor.putBoolean(Util.HAWKEYE_ENABLE, improvment.isChecked());
        // apply() commits asynchronously, so the method does not wait for disk.
        editor.apply();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(improvment.isChecked());
    }
}
