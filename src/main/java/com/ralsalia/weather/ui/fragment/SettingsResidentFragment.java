/*
 * Lets the user turn the persistent weather notification on or off and choose whether it can be
 * swiped away. Each control's saved state is applied before its listener is attached, so opening
 * the screen saves nothing and leaves the notification alone. After that, the master switch saves
 * its state, cancels or refreshes the notification through WeatherNotificationManager, and reports
 * result 2000 with the new state so SettingsHomeFragment can redraw its row. Changing the erasable
 * choice saves it and then refreshes the notification.
 */
package com.ralsalia.weather.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.ralsalia.spacebase.base.BaseFragment;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.notification.WeatherNotificationManager;
import com.ralsalia.weather.util.LogUtils;

/**
 * Fragment of resident settings.
 */
public class SettingsResidentFragment extends BaseFragment {

    private Toolbar toolbar;
    private RadioGroup eraseGroup;
    private RadioButton erasibleButton;
    private RadioButton unerasibleButton;

    private Switch masterSwitch;

    public static SettingsResidentFragment newInstance() {
        Bundle args = new Bundle();
        SettingsResidentFragment fragment = new SettingsResidentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_resident;
    }

    @Override
    protected void initData() {
        setToolBar(toolbar, getString(R.string.title_setting_notification_resident));
        bindMasterSwitch();
        bindEraseOptions();
    }

    @Override
    protected void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        eraseGroup = (RadioGroup) view.findViewById(R.id.rg_erase);
        erasibleButton = (RadioButton) view.findViewById(R.id.rb_erasible);
        unerasibleButton = (RadioButton) view.findViewById(R.id.rb_unerasible);
        masterSwitch = (Switch) view.findViewById(R.id.switchMaster);
    }

    /**
     * With nothing saved, the unerasable button is checked. Only the two known ids save a value,
     * but the notification is refreshed after any check change in the group.
     */
    private void bindEraseOptions() {
        boolean erasible = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_settings_resident_notification_erasible", false);
        if (erasible) {
            erasibleButton.setChecked(true);
        } else {
            unerasibleButton.setChecked(true);
        }
        eraseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_erasible:
                        SettingConfig.getInstance().saveBooleanConfig(mActivity,
                                "key_settings_resident_notification_erasible", true);
                        break;
                    case R.id.rb_unerasible:
                        SettingConfig.getInstance().saveBooleanConfig(mActivity,
                                "key_settings_resident_notification_erasible", false);
                        break;
                }
                WeatherNotificationManager.getInstance().updateNotification(getContext());
            }
        });
    }

    /**
     * The erase options show only while the master switch is on. The radio group keeps its checked
     * state while it is hidden.
     */
    private void setEraseVisibility(boolean visible) {
        eraseGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The master defaults to true, matching the summary default in SettingsHomeFragment.
     * jumpDrawablesToCurrentState skips the thumb animation for the restored state.
     */
    private void bindMasterSwitch() {
        boolean masterState = SettingConfig.getInstance().getBooleanConfig(mActivity.getApplicationContext(), "key_settings_resident_notification_master", true);
        masterSwitch.setChecked(masterState);
        setEraseVisibility(masterState);
        masterSwitch.jumpDrawablesToCurrentState();
        masterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SettingConfig.getInstance().saveBooleanConfig(mActivity.getApplicationContext(), "key_settings_resident_notification_master", isChecked);
                LogUtils.i("Weather", "resident save " + isChecked);
                Bundle data = new Bundle();
                data.putBoolean("key_result", isChecked);
                setFragmentResult(2000, data);
                // Off cancels the notification outright. On refreshes it through
                // updateNotification with the application context.
                if (!isChecked) {
                    WeatherNotificationManager.getInstance().cancelNotification();
                } else {
                    WeatherNotificationManager.getInstance().updateNotification(mActivity.getApplicationContext());
                }
                setEraseVisibility(isChecked);
                if (isChecked) {
                    FAStatsUtil.reportEvent("page_settings_persist_on");
                } else {
                    FAStatsUtil.reportEvent("page_settings_persist_off");
                }
            }
        });
    }
}
