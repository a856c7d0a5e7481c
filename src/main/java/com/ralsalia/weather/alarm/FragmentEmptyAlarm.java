/*
 * Empty-state alarm fragment. Its toolbar is titled with recommend_alarm_title, and tapping the
 * alarm image pushes FragmentAlarmSetting with start.
 */
package com.ralsalia.weather.alarm;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsalia.spacebase.base.BaseFragment;
import com.ralsalia.weather.R;

public class FragmentEmptyAlarm extends BaseFragment {
    @BindView(R.id.iv_alarm)
    ImageView mIvAlarm;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    public static FragmentEmptyAlarm newInstance() {
        return new FragmentEmptyAlarm();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_empty;
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected void initData() {
        setToolBar(mToolbar,getResources().getString(R.string.recommend_alarm_title));
    }

    /**
     * The generated binding wires this handler to R.id.iv_alarm with a debouncing listener.
     */
    @OnClick(R.id.iv_alarm)
    public void onViewClicked() {

        start(FragmentAlarmSetting.newInstance());

    }


}
