/*
 * Settings screen with a master alert switch and two sub-switches for pop-up and notification
 * alerts, all stored through SettingConfig. initData loads the stored states before binding
 * listeners, so setting the initial states saves and reports nothing. Toggling the master switch
 * forces both sub-switches to match, shows or hides them and returns the new state as a fragment
 * result. Turning off the last checked sub-switch turns the master off in turn.
 */
package com.ralsalia.weather.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ralsalia.spacebase.base.BaseFragment;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.helper.RemindHelper;

public class SettingsAlertFragment extends BaseFragment {

    private Toolbar toolbar;
    private Switch masterSwitch;
    private Switch popSwitch;
    private Switch notificationSwitch;

    public static SettingsAlertFragment newInstance() {
        Bundle args = new Bundle();
        SettingsAlertFragment fragment = new SettingsAlertFragment();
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
        return R.layout.fragment_setting_alert;
    }

    @Override
    protected void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        masterSwitch = view.findViewById(R.id.switchMaster);
        popSwitch = view.findViewById(R.id.switchPop);
        notificationSwitch = view.findViewById(R.id.switchNotification);
    }

    @Override
    protected void initData() {
        setToolBar(toolbar, getString(R.string.weather_alert));
        // Listeners are bound after loading because setChecked fires an attached
        // OnCheckedChangeListener whenever the state changes.
        loadSwitchStates();
        bindListeners();
    }

    /**
     * 初始化Switch状态
     */
    private void loadSwitchStates() {
        // Master defaults to true, and each sub-switch defaults to the stored master value, so
        // with nothing saved all three start checked.
        final boolean master = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_switch_settings_alert_master", true);
        final boolean pop = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_switch_settings_alert_pop", master);
        final boolean notification = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_switch_settings_alert_notification", master);

        // 设置初始状态时不要有开关动画
        masterSwitch.setChecked(master);
        updateSubSwitchVisibility(master);
        if (master) {
            popSwitch.setChecked(pop);
            notificationSwitch.setChecked(notification);
        } else {
            // With master off, the sub-switches show unchecked and disabled whatever their stored
            // values are, and updateSubSwitchVisibility has already hidden them.
            popSwitch.setChecked(false);
            notificationSwitch.setChecked(false);
            popSwitch.setEnabled(false);
            notificationSwitch.setEnabled(false);
        }
        masterSwitch.jumpDrawablesToCurrentState();
        popSwitch.jumpDrawablesToCurrentState();
        notificationSwitch.jumpDrawablesToCurrentState();
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        masterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves master first, then syncs the sub-switches and returns the state in
                // key_result under code 2002. It also stores alert step 0 and a new 48h time
                // through RemindHelper.
                SettingConfig.getInstance().saveBooleanConfig(mActivity,
                        "key_switch_settings_alert_master", isChecked);
                onMasterChanged(isChecked);
                Bundle result = new Bundle();
                result.putBoolean("key_result", isChecked);
                setFragmentResult(2002, result);

                updateSubSwitchVisibility(isChecked);

                RemindHelper.getInstance().saveAlertStep(mActivity, 0);
                RemindHelper.getInstance().saveAlert48hTime(mActivity);
                if (isChecked) {
                    FAStatsUtil.reportEvent("page_settings_warn_on");
                } else {
                    FAStatsUtil.reportEvent("page_settings_warn_off");
                }
            }
        });
        popSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires when onMasterChanged calls popSwitch.setChecked and that changes the
                // state, saving the same value again.
                onPopChanged(isChecked);
            }
        });
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onNotificationChanged(isChecked);
            }
        });
    }

    private void updateSubSwitchVisibility(boolean master) {
        popSwitch.setVisibility(master ? View.VISIBLE : View.GONE);
        notificationSwitch.setVisibility(master ? View.VISIBLE : View.GONE);
    }

    /**
     * The direct save calls come before setChecked, so the stored value is correct even when
     * setChecked changes nothing and the sub-switch listener does not fire. Trace for master off
     * with both sub-switches on: pop is saved false while notification is still true. Then
     * notification is saved false and pop reads false, so masterSwitch.setChecked(false) runs, but
     * master is already off and nothing fires.
     */
    private void onMasterChanged(boolean isChecked) {
        onPopChanged(isChecked);
        popSwitch.setChecked(isChecked);
        popSwitch.setEnabled(isChecked);

        onNotificationChanged(isChecked);
        notificationSwitch.setChecked(isChecked);
        notificationSwitch.setEnabled(isChecked);
    }

    private void onPopChanged(boolean isChecked) {
        SettingConfig.getInstance().saveBooleanConfig(mActivity,
                "key_switch_settings_alert_pop", isChecked);
        // If pop is turned off while notification is already stored off, the master is unchecked.
        // Its listener then saves master false, disables both sub-switches and reports the change.
        // An unset notification value counts as on here.
        if (!isChecked) {
            final boolean notification = SettingConfig.getInstance().getBooleanConfig(mActivity,
                    "key_switch_settings_alert_notification", true);
            if (!notification) {
                masterSwitch.setChecked(false);
            }
        }
    }

    private void onNotificationChanged(boolean isChecked) {
        SettingConfig.getInstance().saveBooleanConfig(mActivity,
                "key_switch_settings_alert_notification", isChecked);
        // Mirrors onPopChanged: turning notification off while pop is stored off turns the master
        // off, and an unset pop value counts as on.
        if (!isChecked) {
            final boolean pop = SettingConfig.getInstance().getBooleanConfig(mActivity,
                    "key_switch_settings_alert_pop", true);
            if (!pop) {
                masterSwitch.setChecked(false);
            }
        }
    }
}
