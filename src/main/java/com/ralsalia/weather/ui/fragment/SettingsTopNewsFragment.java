/*
 * Binds two switches to the top-news preferences. initView finds the views, and initData uses
 * them, so it must run after initView. initData loads the saved values, which default to the cloud
 * switch, and attaches listeners that save each toggle at once. The home switch is shown only
 * while the master switch is on, and hiding it leaves its saved value as it is.
 */
package com.ralsalia.weather.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ralsalia.spacebase.base.BaseFragment;
import com.ralsalia.weather.R;
import com.ralsalia.weather.config.SettingConfig;

/**
 * Top news settings: a master switch and the home-screen switch under it, the two user switches
 * SettingConfig.isHomeTopNewsActive reads. Unsaved switches follow the cloud top-news switch.
 */
public class SettingsTopNewsFragment extends BaseFragment {

    private Toolbar toolbar;
    private Switch masterSwitch;
    private Switch homeSwitch;

    public static SettingsTopNewsFragment newInstance() {
        // The bundle stays empty; nothing in this class reads arguments.
        Bundle args = new Bundle();
        SettingsTopNewsFragment fragment = new SettingsTopNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_top_news;
    }

    @Override
    protected void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        masterSwitch = view.findViewById(R.id.switchMaster);
        homeSwitch = view.findViewById(R.id.switchHome);
    }

    @Override
    protected void initData() {
        setToolBar(toolbar, getString(R.string.top_news));
        boolean cloud = SettingConfig.getInstance().isCloudTopNewsActive();
        // Both keys fall back to the same cloud value, so with nothing saved the two switches
        // start equal. For example, with the cloud switch on, both are checked and the home switch
        // is visible.
        boolean master = SettingConfig.getInstance().getBooleanConfig(mActivity,
                SettingConfig.KEY_SETTINGS_TOP_NEWS_MASTER, cloud);
        masterSwitch.setChecked(master);
        homeSwitch.setChecked(SettingConfig.getInstance().getBooleanConfig(mActivity,
                SettingConfig.KEY_SETTINGS_TOP_NEWS_HOME, cloud));
        homeSwitch.setVisibility(master ? View.VISIBLE : View.GONE);
        // Skips the thumb animation, so the switches show the loaded state at once when the screen
        // opens.
        masterSwitch.jumpDrawablesToCurrentState();
        homeSwitch.jumpDrawablesToCurrentState();
        // The listeners are attached only after setChecked, so loading the saved values does not
        // write them back.
        masterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingConfig.getInstance().saveBooleanConfig(mActivity,
                        SettingConfig.KEY_SETTINGS_TOP_NEWS_MASTER, isChecked);
                homeSwitch.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        homeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingConfig.getInstance().saveBooleanConfig(mActivity,
                        SettingConfig.KEY_SETTINGS_TOP_NEWS_HOME, isChecked);
            }
        });
    }
}
