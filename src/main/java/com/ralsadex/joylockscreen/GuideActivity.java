/*
 * Shows the lock screen guide. On Android M and later, the allow button opens the overlay
 * permission settings when that permission is missing. Otherwise it enables the lock screen and
 * closes. Each time the screen resumes it re-checks, and it closes by itself once the overlay is
 * allowed and the lock is enabled.
 */
package com.ralsadex.joylockscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.ralsadex.joylockscreen.utils.SystemUtils;

/**
 * Guides the user to allow the lock screen to show over other apps, then switches it on.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_guide);
        findViewById(R.id.guide_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Android M no runtime overlay permission exists, so the lock screen is
                // enabled straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !SystemUtils.canDrawOverlays(GuideActivity.this)) {
                    // This opens the overlay settings page for this app only. The result is picked
                    // up in onResume when the user comes back.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                } else {
                    enableAndFinish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice about the system lock is shown only while the device has a secure system
        // lock.
        findViewById(R.id.guide_system_lock).setVisibility(SystemUtils.isSystemLockSecure() ? View.VISIBLE : View.GONE);
        // The screen closes only when both conditions hold. After the user grants the overlay
        // permission, the lock is still off until the allow button is tapped again.
        if (SystemUtils.canDrawOverlays(this) && LockScreenFacade.getInstance().isLockEnabled(this)) {
            finish();
        }
    }

    private void enableAndFinish() {
        LockScreenFacade.getInstance().enableLockScreen(this, true);
        finish();
    }
}
