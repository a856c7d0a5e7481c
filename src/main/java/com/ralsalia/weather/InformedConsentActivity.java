/*
 * Shows a consent description that ends with two tappable links, one for terms and conditions and
 * one for the privacy policy, and closes when the action-bar home arrow is pressed. onCreate sets
 * up the back arrow and reads the default preferences, then initDescription sets the layout and
 * builds the text from spannable pieces. Each link's tap checks the device brand from
 * CustomizeUtils. One brand value opens the page through the PrivacyPolicySDK singleton, another
 * starts an activity in a separate package, and any other brand leaves the tap with no effect.
 */
package com.ralsalia.weather;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.faext.PrivacyPolicySDK;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;

public class InformedConsentActivity extends Activity {
    private final String tag = "InformedConsentActivity";

    private SharedPreferences preferences;
    private TextView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Right-to-left layouts get a different back-arrow drawable from left-to-right ones.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_1);
        } else {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        initDescription();
    }

    private void initDescription() {
        // The layout is set here rather than in onCreate, so the view lookup on the next line must
        // stay after it or findViewById returns null.
        setContentView(R.layout.activity_second);
        descriptionView = (TextView) findViewById(R.id.informed_consent_description);
        Resources resources = getResources();

        String informedStr = resources.getString(R.string.GDPR_more_info);
        SpannableStringBuilder content = new SpannableStringBuilder(informedStr);
        // Terms and Condition
        final String termAndCondition = resources.getString(R.string.terms_and_condition);
        SpannableString ss1 = new SpannableString(termAndCondition);
        ss1.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // getBrand is read again on every tap, and a brand matching neither value makes
                // the tap do nothing.
                if (CustomizeUtils.getBrand(InformedConsentActivity.this).equals("ALCATEL")) {
                    PrivacyPolicySDK.getInstance().openTermsAndCondition(InformedConsentActivity.this);
                } else if (CustomizeUtils.getBrand(InformedConsentActivity.this).equals("TCL")) {
                    Intent intent = new Intent();
                    intent.setClassName("com.ralsalia.gdpr", "com.ralsalia.gdpr.TermsOfServiceActivity");
                    // If the separate package is not installed, startActivity throws
                    // ActivityNotFoundException, which is caught and logged so the tap does not
                    // crash the screen.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.e("Weather", "no gdpr apk in phone");
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super keeps the default link colour on the paint, and only the underline is then
                // turned off.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, termAndCondition.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(" \u00A0");
        content.append(ss1);
        content.append(" ");


        content.append(resources.getString(R.string.and));


        content.append(" ");
        // Privacy Policy
        String privacyPoliceStr = resources.getString(R.string.privacy_policy);
        SpannableString ss2 = new SpannableString(privacyPoliceStr);
        ss2.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (CustomizeUtils.getBrand(InformedConsentActivity.this).equals("ALCATEL")) {
                    // The privacy page call passes the country value from CommonUtils.getCountry
                    // along with this activity.
                    PrivacyPolicySDK.getInstance().openPrivacyPolicy(InformedConsentActivity.this, CommonUtils.getCountry(InformedConsentActivity.this));
                } else if (CustomizeUtils.getBrand(InformedConsentActivity.this).equals("TCL")) {
                    Intent intent = new Intent();
                    intent.setClassName("com.ralsalia.gdpr", "com.ralsalia.gdpr.PrivacyPolicyActivity");
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.e("Weather", "no gdpr apk in phone");
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, privacyPoliceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        content.append(ss2);

        content.append(".");

        descriptionView.setText(content);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // neither link would respond.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no break here, so after finish the call still reaches super, as it does for
        // every other item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
