/*
 * Shows the privacy policy as one block of text: a bold title, a blank line, then five paragraph
 * resources, with the fourth formatted using LEGAL_DATE. The action-bar Up arrow closes the
 * screen.
 */
package com.ralsadex.push.diagnosticlib;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

public class PrivacyPolicyActivity extends Activity {

    /**
     * Substituted into the fourth paragraph's format string, so changing it changes the displayed
     * text.
     */
    public static final String LEGAL_DATE = "25/03/2016";
    private TextView privacyPolicyContent;
    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the theme has no action bar, which is why the setup below is guarded.
        mActionBar = getActionBar();
        setContentView(R.layout.disgnosticlib_activity_privacy_policy);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(R.string.disgnosticlib_privacy_policy);
        }
        privacyPolicyContent = (TextView) findViewById(R.id.tv_privacy_policy);
        Resources res = getResources();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // getText keeps any styling markup in the resource; the bold span is then laid over the
        // whole title.
        SpannableString privacyPolicy = new SpannableString(
                res.getText(R.string.disgnosticlib_privacy_policy));
        StyleSpan privacyPolicySpan = new StyleSpan(Typeface.BOLD);
        privacyPolicy.setSpan(privacyPolicySpan, 0, privacyPolicy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(privacyPolicy);
        spannableStringBuilder.append("\n\n");
        spannableStringBuilder.append(res.getText(R.string.disgnosticlib_privacy_policy_content_one));
        spannableStringBuilder.append(res.getText(R.string.disgnosticlib_privacy_policy_content_two));
        spannableStringBuilder.append(res.getText(R.string.disgnosticlib_privacy_policy_content_three));
        // getString with a format argument returns a plain String, so any styling in this resource
        // is lost, unlike the getText paragraphs around it.
        spannableStringBuilder.append(res.getString(R.string.disgnosticlib_privacy_policy_content_four, LEGAL_DATE));
        spannableStringBuilder.append(res.getText(R.string.disgnosticlib_privacy_policy_content_five));

        privacyPolicyContent.setText(spannableStringBuilder);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
