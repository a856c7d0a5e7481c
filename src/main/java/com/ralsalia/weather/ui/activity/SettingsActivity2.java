/*
 * Hosts the fragment-based settings screen. It loads a single SettingsHomeFragment, opened at the
 * page given by the launch intent, and gives fragment transitions a horizontal animator. A
 * receiver registered in onCreate and unregistered in onDestroy listens for system time changes
 * and asks the fragment to refresh its forecast description. Back presses pop inner fragments
 * first and only then close the activity with a custom exit animation.
 */
package com.ralsalia.weather.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.ralsalia.spacebase.base.BaseActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ui.fragment.SettingsHomeFragment;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SettingsActivity2 extends BaseActivity {
    private TimeChangeReceiver timeChangeReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_2;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // A fragment already in the manager, for example one restored after recreation, is reused,
        // so the root is loaded only once.
        SettingsHomeFragment settingsHomeFragment = findFragment(SettingsHomeFragment.class);
        if (settingsHomeFragment == null) {
            Intent intent = getIntent();
            // A missing "key_page" extra is passed on as -1.
            int page = intent.getIntExtra("key_page", -1);
            loadRootFragment(R.id.fl_container, SettingsHomeFragment.newInstance(page));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if it was created, matching the registration in
        // onCreate.
        if (timeChangeReceiver != null) unregisterReceiver(timeChangeReceiver);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onBackPressedSupport() {
        // More than one back-stack entry means a child page is open, so it is popped; at the root,
        // the activity finishes after any shared-element transition.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (timeChangeReceiver == null) {
            timeChangeReceiver = new TimeChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // It listens only for ACTION_TIME_CHANGED, the system broadcast sent when the clock is set
        // manually.
        registerReceiver(timeChangeReceiver, filter);
    }

    private class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                // The fragment may not be attached yet, so the refresh is skipped when it is not
                // found.
                SettingsHomeFragment fragment = findFragment(SettingsHomeFragment.class);
                if (fragment != null) {
                    fragment.refreshForcastDescription();
                }
            }
        }
    }
}
