/*
 * Settings screen for changing consent after first run. A SwitchBar controls improvement-data
 * sharing and a checkbox controls location sharing, under description text with links to the terms
 * and privacy pages. The switch starts from the global diagnostic setting. The checkbox starts
 * from its preference key, falling back to the policy file. Each switch change writes preferences,
 * the global setting, the statistics manager and Firebase at once and enables or disables the
 * checkbox, while each checkbox change writes only its preference key.
 */
package com.ralsadex.push.diagnosticlib;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralsalia.spacebase.stats.StatisticManager;

public class InformedConsentActivity extends Activity implements SwitchBar.OnSwitchChangeListener {
    private ActionBar mActionBar;
    private TextView informedDescription;
    private CheckBox shareLocationCk;
    private final String TAG = InformedConsentActivity.class.getSimpleName();
    private SharedPreferences preferences;
    private LinearLayout shareLocationLl;
    private SwitchBar mSwitchBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initGobalView, because the initial checkbox state and both change
        // listeners read or write it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        initGobalView();
    }

    private void initGobalView() {
        setContentView(R.layout.disgnosticlib_activity_second);
        mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(R.string.disgnosticlib_experience_improvement);
        }
        informedDescription = (TextView) findViewById(R.id.informed_consent_description);
        shareLocationCk = (CheckBox) findViewById(R.id.ck_share_location);
        // Fallback chain for the checkbox: the stored preference if present, otherwise the file's
        // location flag, otherwise false (for example, no preference and no file gives unchecked).
        boolean defaultValue = Util.isShareLocaiontEnable();
        boolean isLocationOpen = preferences.getBoolean(Util.SHARE_LOCATION_ENABLE, defaultValue);
        shareLocationCk.setChecked(isLocationOpen);
        // Registered after setChecked, so the initial value read above is not written back on
        // creation.
        shareLocationCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(Util.SHARE_LOCATION_ENABLE, isChecked);
                editor.apply();
            }
        });
        shareLocationLl = (LinearLayout) findViewById(R.id.ll_share_location);
        // Forced visible here whatever visibility the layout declares.
        shareLocationLl.setVisibility(View.VISIBLE);
        Resources res = getResources();
        // Same span construction as the consent screen, but it starts from the full
        // informed-consent text rather than its first line.
        String msg1 = res.getString(R.string.disgnosticlib_informed_content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg1);
        String termsAndCondition = res.getString(R.string.disgnosticlib_terms_and_condition);
        SpannableString termsSpannable = new SpannableString(termsAndCondition);
        termsSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(InformedConsentActivity.this, TermsAndConditionActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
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
                Intent intent = new Intent(InformedConsentActivity.this, PrivacyPolicyActivity.class);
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
        informedDescription.setText(spannableStringBuilder);
        informedDescription.setMovementMethod(LinkMovementMethod.getInstance());
        mSwitchBar = (SwitchBar) findViewById(R.id.switch_bar);
        // The custom background resource is applied only on API 21 and above; older devices keep
        // the layout's default.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSwitchBar.setBackgroundResource(R.drawable.disgnosticlib_switchbar_background);
        }
        mSwitchBar.show();
        boolean isHawkeyeOpen = Util.isDiagnosticOn(this);
        // The location option can only be changed while improvement sharing is on.
        shareLocationCk.setEnabled(isHawkeyeOpen);
        mSwitchBar.addOnSwitchChangeListener(this);
        // The initial switch state comes from the global setting, not from the preference key that
        // onSwitchChanged writes.
        mSwitchBar.setChecked(isHawkeyeOpen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar Up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSwitchChanged(Switch switchView, boolean isChecked) {
        // Every store is updated on each toggle, so the global setting, preferences, statistics
        // and Firebase stay in step with the switch.
        shareLocationCk.setEnabled(isChecked);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(Util.HAWKEYE_ENABLE, isChecked);
        edit.apply();
        Util.writeDiagnostic(getApplicationContext(), isChecked);
        StatisticManager.getInstance().setEnabled(isChecked);
        // A Firebase failure is ignored after the other stores have already been updated.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(InformedConsentActivity.this);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(isChecked);
        } catch (Exception e) {
        }

    }
}
