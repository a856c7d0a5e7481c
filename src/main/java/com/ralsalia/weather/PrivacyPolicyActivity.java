/*
 * Shows the same description with terms-and-conditions and privacy-policy links as the consent
 * screen, but every tap goes straight to the PrivacyPolicySDK singleton without a brand check.
 * onCreate sets the layout first, because setupActionBar and initPolicyText both work on the
 * inflated window, then it builds the linked text. Leaving through the home arrow, or any other
 * call to finish, plays a custom exit animation pair.
 */
package com.ralsalia.weather;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.faext.PrivacyPolicySDK;
import com.ralsalia.weather.util.CommonUtils;

public class PrivacyPolicyActivity extends Activity {

    private TextView policyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test22);

        setupActionBar();

        initPolicyText();
    }

    private void initPolicyText() {
        policyView = (TextView) findViewById(R.id.pravcy_police_tv);

        String policyTv = getResources().getString(R.string.GDPR_more_info);
        String termsCondition = getResources().getString(R.string.terms_and_condition);
        String and = getResources().getString(R.string.and);
        String privacyPolicy = getResources().getString(R.string.privacy_policy);


        // Pieces are joined as description, a space, the terms link, an ideographic comma, the
        // "and" string, a space, the privacy link, then a full stop.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(policyTv);

        spannableStringBuilder.append(" ");

        SpannableString spannableStringTC = new SpannableString(termsCondition);

        // The span covers the whole terms string, and a tap opens the terms page through the SDK.
        spannableStringTC.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                PrivacyPolicySDK.getInstance().openTermsAndCondition(PrivacyPolicyActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Only the underline is dropped; super keeps the link colour.
                ds.setUnderlineText(false);
            }
        }, 0, termsCondition.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableStringBuilder.append(spannableStringTC)
                .append("、")
                .append(and)
                .append(" ");


        SpannableString spannableStringPP = new SpannableString(privacyPolicy);
        spannableStringPP.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The privacy page call also passes the country value from CommonUtils.getCountry.
                PrivacyPolicySDK.getInstance().openPrivacyPolicy(PrivacyPolicyActivity.this, CommonUtils.getCountry(PrivacyPolicyActivity.this));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(spannableStringPP).append(".");

        // 添加点击事件
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        policyView.setText(spannableStringBuilder);
    }

    private void setupActionBar() {
        // getActionBar returns null when the window has no action bar. The resulting exception is
        // caught and printed, so the screen still opens, just without a back arrow.
        try {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            if (this.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_1);
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, which goes through the overridden finish below and
        // its animation.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition right after super.finish replaces the default exit
        // transition with these two animations.
        overridePendingTransition(R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);
    }
}
