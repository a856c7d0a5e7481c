/*
 * Shows the terms text in one text view under an action bar titled for terms and conditions; the
 * up arrow closes the screen.
 */
package com.ralsadex.push.diagnosticlib;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

public class TermsAndConditionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disgnosticlib_activity_privacy_policy);
        ActionBar actionBar = getActionBar();
        // Without an action bar there is no title or up arrow, but the text still shows.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.disgnosticlib_terms_and_condition);
        }
        ((TextView) findViewById(R.id.tv_privacy_policy)).setText(R.string.disgnosticlib_terms_content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
