/*
 * Shows the pictorial introduction layout. Pressing its start button clears the first-entry flag,
 * opens PictorialActivity with the action "pictorial_setting" and finishes, so the guide is not
 * left on the back stack.
 */
package com.ralsadex.joylockscreen.settings.pictorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.joylockscreen.BaseActivity;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.utils.SpUtils;

/**
 * Shown on the first entry to the pictorial settings; explains them and then opens them.
 */
public class PictorialGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictorial_guide);
        findViewById(R.id.pictorial_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared only here, so leaving the guide with back keeps it marked as
                // a first entry.
                SpUtils.setFirstEnterPictorial(false);
                Intent intent = new Intent(PictorialGuideActivity.this, PictorialActivity.class);
                intent.setAction("pictorial_setting");
                startActivity(intent);
                finish();
            }
        });
    }
}
