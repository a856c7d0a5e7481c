/*
 * Hosts the alarm screen. initData picks a root fragment from getTabIndex: FragmentEmptyAlarm for
 * 0 or FragmentAlarmSetting for 1, loaded into R.id.container. Because getTabIndex always returns
 * 0, the empty-alarm fragment is the one chosen.
 */
package com.ralsalia.weather.alarm;

import com.ralsalia.spacebase.base.BaseActivity;
import com.ralsalia.weather.R;

import me.yokeyword.fragmentation.SupportFragment;

public class AlarmSettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_settings;
    }
    @Override
    protected void onViewCreated() {
        super.onViewCreated();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initData() {
        switch (getTabIndex()) {
            case 0:
                // Loads the fragment only if none of that class exists yet, such as one restored
                // after the activity is recreated, so the container never gets a second root.
                SupportFragment firstFragment = findFragment(FragmentEmptyAlarm.class);
                if (firstFragment == null) {
                    loadRootFragment(R.id.container, FragmentEmptyAlarm.newInstance());
                }
                break;
            case 1:
                SupportFragment sencondFragment = findFragment(FragmentAlarmSetting.class);
                if (sencondFragment == null) {
                    loadRootFragment(R.id.container, FragmentAlarmSetting.newInstance());
                }
                break;
        }

    }

    private int getTabIndex(){

        return 0;
    }
}
