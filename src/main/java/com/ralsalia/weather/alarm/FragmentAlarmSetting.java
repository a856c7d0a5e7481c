/*
 * Alarm-adding screen. ButterKnife binds the toolbar, and initData titles it with
 * recommend_alarm_add_alarm. newInstance attaches an empty arguments Bundle.
 */
package com.ralsalia.weather.alarm;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.ralsalia.spacebase.base.BaseFragment;
import com.ralsalia.weather.R;

public class FragmentAlarmSetting extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    /**
     * FragmentEmptyAlarm's click handler pushes the fragment created here.
     */
    public static FragmentAlarmSetting newInstance() {
        Bundle args = new Bundle();
       FragmentAlarmSetting fragment = new  FragmentAlarmSetting();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_settings;
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected void initData() {
        setToolBar(mToolbar,getResources().getString(R.string.recommend_alarm_add_alarm));
    }
}
