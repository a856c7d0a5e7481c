/*
 * Shows an about screen with an up arrow in the action bar and a sentence containing two tappable
 * phrases: one opens the terms and conditions and the other opens the privacy policy, both through
 * the PrivacyPolicySDK singleton. onCreate sets the layout first, then sets up the action bar,
 * then builds the text. The text step looks up its view in that layout. Any call to finish,
 * including from the up arrow, plays a custom exit animation.
 */
package com.ralsalia.weather.view;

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
import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weather.R;

public class AboutActivity extends Activity {

    private TextView privacyPolicyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initPrivacyPolicyText finds the text view by id
        // inside it.
        setContentView(R.layout.activity_test22);
        setupActionBar();
        initPrivacyPolicyText();

    }

    /**
     * @category    初始化隐私政策文本
     */
    private void initPrivacyPolicyText() {
        privacyPolicyView = (TextView) findViewById(R.id.pravcy_police_tv);
        String GDPR_more_info = getResources().getString(R.string.GDPR_more_info);
        String terms_and_condition = getResources().getString(R.string.terms_and_condition);
        String and = getResources().getString(R.string.and);
        String privacy_policy = getResources().getString(R.string.privacy_policy);

        // The text is assembled as: more-info sentence, space, terms phrase, space, the "and"
        // word, space, policy phrase, period. Only the two phrases carry click spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(GDPR_more_info);
        builder.append(" ");
        SpannableString terms = new SpannableString(terms_and_condition);
        ClickableSpan url = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                PrivacyPolicySDK.getInstance().openTermsAndCondition(AboutActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour comes from the superclass, but the underline is turned off, so
                // the phrase reads as coloured text only.
                ds.setUnderlineText(false);
            }

        };
        // SPAN_EXCLUSIVE_EXCLUSIVE covers exactly the phrase, so the space appended right after it
        // is not clickable.
        terms.setSpan(url, 0, terms_and_condition.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(terms);

        builder.append(" ");
        builder.append(and);
        builder.append(" ");

        SpannableString policy = new SpannableString(privacy_policy);
        ClickableSpan policyUrl = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The SIM country code is read on each tap rather than stored, and is passed along
                // with the request to open the policy.
                String simCountryCode  = CommonUtils.getSimCountryCode(AboutActivity.this);
                PrivacyPolicySDK.getInstance().openPrivacyPolicy(AboutActivity.this,simCountryCode);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        policy.setSpan(policyUrl, 0, privacy_policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(policy).append(".");
        // Without LinkMovementMethod the spans would still draw, but taps on them would never
        // reach onClick.
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyView.setText(builder);

    }

    /**
     * @category    初始化ActionBar
     */
    private void setupActionBar() {
        try {
            // Any exception here, including getActionBar returning null under a theme without an
            // action bar, is caught below, and the screen then shows without the up arrow.
            final ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            //判断布局方向
            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_1);
            } else {  // 从左向右布局
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen through the overridden finish, so the exit animation
            // plays; the event is still passed on to the superclass.
            case android.R.id.home:  //  返回按钮
                finish();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @category 结束Activity (过渡动画)
     */
    @Override
    public void finish() {
        super.finish();
        //添加Activity销毁动画，退出动画
        overridePendingTransition(R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);
    }
}
