/*
 * Runs the daily forecast settings screen, which has a master switch, morning and night switches,
 * and a time row for each. Saved values are put into the views before any switch listener is
 * attached, so opening the screen saves nothing and schedules nothing. After that, each toggle or
 * picked time is written to SettingConfig. The matching ForcastHelper forecast is then cancelled,
 * or cancelled and scheduled again, and a fragment result goes back: 2001 for a switch change,
 * 2003 for a picked time. The master and child switch listeners set each other's checked state, so
 * the order in which they save values matters.
 */
package com.ralsalia.weather.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.ralsalia.spacebase.base.BaseFragment;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.helper.ForcastHelper;
import com.ralsalia.weather.helper.RemindHelper;
import com.ralsalia.weather.ui.pop.TimePickerPop;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.view.SettingsItemLayout;

/**
 * Handles clicks only for the two time rows. The switches report through their own checked-change
 * listeners.
 */
public class SettingsForcastFragment extends BaseFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private SettingsItemLayout morningTimeLayout;
    private SettingsItemLayout nightTimeLayout;

    private Switch masterSwitch;
    private Switch morningSwitch;
    private Switch nightSwitch;
    private LinearLayout morningLayout;
    private LinearLayout nightLayout;

    /**
     * These starting values match the stored defaults "07:00" and "20:00", but loadTimeConfig
     * replaces them in initData. showTimePicker then keeps them in step with each pick, so the
     * 2003 result can report both times.
     */
    private int morningHour = 7;

    private int morningMinute = 0;

    private int nightHour = 20;

    private int nightMinute = 0;

    private int reservedValue = 0;

    /**
     * Creates the fragment with an empty argument bundle. This screen reads no arguments.
     */
    public static SettingsForcastFragment newInstance() {
        Bundle args = new Bundle();
        SettingsForcastFragment fragment = new SettingsForcastFragment();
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
        return R.layout.fragment_setting_forcast;
    }

    /**
     * Uses the view fields that initView fills. loadSwitchConfig must run before
     * bindSwitchListeners, because its setChecked calls would otherwise fire the listeners. Just
     * opening the screen would then rewrite the stored switches and cancel or schedule forecasts.
     */
    @Override
    protected void initData() {
        setToolBar(toolbar, getString(R.string.daily_forcast));
        morningTimeLayout.setOnClickListener(this);
        nightTimeLayout.setOnClickListener(this);
        loadTimeConfig();
        loadSwitchConfig();
        bindSwitchListeners();
    }

    @Override
    protected void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        morningTimeLayout = (SettingsItemLayout) view.findViewById(R.id.st_moningtime);
        nightTimeLayout = (SettingsItemLayout) view.findViewById(R.id.st_nighttime);
        masterSwitch = (Switch) view.findViewById(R.id.switchMaster);
        morningSwitch = (Switch) view.findViewById(R.id.switchMorning);
        nightSwitch = (Switch) view.findViewById(R.id.switchNight);
        morningLayout = (LinearLayout) view.findViewById(R.id.ll_morning);
        nightLayout = (LinearLayout) view.findViewById(R.id.ll_night);
    }

    @Override
    public void onClick(View v) {
        // Both rows open the same picker. The first argument decides which stored key, row label
        // and ForcastHelper schedule the picked time updates.
        switch (v.getId()) {
            case R.id.st_moningtime:
                showTimePicker(0, morningHour, morningMinute);
                break;
            case R.id.st_nighttime:
                showTimePicker(1, nightHour, nightMinute);
                break;
        }
    }

    // type 0 is the morning forecast, any other value the night forecast
    private void showTimePicker(final int type, int hour, int min) {
        TimePickerPop timePickerPop = new TimePickerPop(mActivity, type);
        timePickerPop.setOnTimePickedListener(new TimePickerPop.OnTimePickedListener() {
            @Override
            public void onTimePicked(int timeH, int timeM) {
                LogUtils.i("Weather", "forcast time pick %s  %s", timeH, timeM);
                // CommonUtils turns the picked hour and minute into the stored string.
                // loadTimeConfig and SettingsHomeFragment read that key back with getHourIntTime
                // and getMiniteIntTime, so the format has to parse back through those.
                String time = CommonUtils.transformToAllTime(timeH, timeM);
                if (type == 0) {
                    // The time is saved before scheduleMorningForcast, which is given only the
                    // context. The old morning schedule is cancelled first, and this step does not
                    // check the morning switch.
                    SettingConfig.getInstance().saveStringConfig(mActivity,
                            "key_settings_forcast_moningtime", time);
                    morningTimeLayout.setDescribText(time);
                    morningHour = timeH;
                    morningMinute = timeM;
                    ForcastHelper.getInstance().cancelMorningForcast(mActivity);
                    ForcastHelper.getInstance().scheduleMorningForcast(mActivity);
                } else {
                    SettingConfig.getInstance().saveStringConfig(mActivity,
                            "key_settings_forcast_nighttime", time);
                    nightTimeLayout.setDescribText(time);
                    nightHour = timeH;
                    nightMinute = timeM;
                    ForcastHelper.getInstance().cancelNightForcast(mActivity);
                    ForcastHelper.getInstance().scheduleNightForcast(mActivity);
                }
                // The ints are joined without zero padding. A 7:00 morning and a 20:30 night give
                // "7:0/20:30", and both times are sent whichever one was picked.
                String value = morningHour + ":" + morningMinute + "/" + nightHour + ":" + nightMinute;
                Bundle bundle = new Bundle();
                bundle.putString("key_result", value);
                // SettingsHomeFragment handles code 2003 by redrawing its forecast summary from
                // SettingConfig. It does not read this string.
                setFragmentResult(2003, bundle);
            }
        });
        timePickerPop.showAtLocation(morningTimeLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * When nothing is saved, the defaults "07:00" and "20:00" apply. Each string is split into the
     * int fields used for the next pick and shown unchanged on its row.
     */
    private void loadTimeConfig() {
        String morningTime = SettingConfig.getInstance().getStringConfig(mActivity,
                "key_settings_forcast_moningtime", "07:00");
        String nightTime = SettingConfig.getInstance().getStringConfig(mActivity,
                "key_settings_forcast_nighttime", "20:00");
        morningHour = CommonUtils.getHourIntTime(morningTime);
        morningMinute = CommonUtils.getMiniteIntTime(morningTime);
        nightHour = CommonUtils.getHourIntTime(nightTime);
        nightMinute = CommonUtils.getMiniteIntTime(nightTime);
        morningTimeLayout.setDescribText(morningTime);
        nightTimeLayout.setDescribText(nightTime);
    }

    /**
     * Each child switch falls back to the saved master value when its own key is unset. On a fresh
     * install all three show on, and an unset child under a master that was saved off shows off.
     */
    private void loadSwitchConfig() {
        boolean master = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_switch_settings_forcast_master", true);
        boolean morning = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_switch_settings_forcast_morning", master);
        boolean night = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_switch_settings_forcast_night", master);

        masterSwitch.setChecked(master);
        setLayoutVisibility(master);
        // With master off, the children are forced unchecked and disabled whatever their stored
        // values, and their time rows stop taking clicks. With master on, enabled state is not
        // touched here.
        if (master) {
            morningSwitch.setChecked(morning);
            nightSwitch.setChecked(night);
        } else {
            morningSwitch.setChecked(false);
            nightSwitch.setChecked(false);
            morningSwitch.setEnabled(false);
            nightSwitch.setEnabled(false);
            nightTimeLayout.setEnabled(false);
            morningTimeLayout.setEnabled(false);
        }
        // setChecked animates the thumb. Jumping the drawables shows the restored state at once
        // when the screen opens, with no slide.
        masterSwitch.jumpDrawablesToCurrentState();
        morningSwitch.jumpDrawablesToCurrentState();
        nightSwitch.jumpDrawablesToCurrentState();
    }

    /**
     * Both sections are shown or hidden together, and GONE also gives up their space in the
     * layout.
     */
    private void setLayoutVisibility(boolean visible) {
        morningLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        nightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindSwitchListeners() {
        // Turning master off saves it, then applyMasterState saves and unchecks both children, and
        // their listeners cancel each forecast. Turning it on checks both children, whose
        // listeners schedule both forecasts. The night listener may call
        // masterSwitch.setChecked(false) during this, but master is already false then, so no
        // second call arrives.
        masterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingConfig.getInstance().saveBooleanConfig(mActivity,
                        "key_switch_settings_forcast_master", isChecked);
                applyMasterState(isChecked);
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_result", isChecked);
                // Unlike the child switches, this 2001 result carries the new state under
                // key_result. The children's own 2001 results were already sent during
                // applyMasterState.
                setFragmentResult(2001, bundle);
                setLayoutVisibility(isChecked);
                // Reminders are refreshed and one is scheduled on every master change, whether on
                // or off.
                RemindHelper.getInstance().refreshReminders(mActivity);
                RemindHelper.getInstance().scheduleReminder(mActivity, 0);
                //FA report
                if (isChecked) {
                    FAStatsUtil.reportEvent("page_settings_prediction_on");
                } else {
                    FAStatsUtil.reportEvent("page_settings_prediction_off");
                }
            }
        });
        // This listener is also reached from applyMasterState, not only from the user. Turning
        // morning off cancels only the morning forecast. If night is already saved off, master is
        // unchecked as well, which runs the master listener and disables both children.
        morningSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.i("Weather", "forcast switch morning " + isChecked);
                saveMorningSwitch(isChecked);
                morningTimeLayout.setEnabled(isChecked);
                if (isChecked) {
                    ForcastHelper.getInstance().cancelMorningForcast(mActivity);
                    ForcastHelper.getInstance().scheduleMorningForcast(mActivity);
                } else {
                    ForcastHelper.getInstance().cancelMorningForcast(mActivity);

                    // Night is read with a default of true, so an unset night key never turns
                    // master off from here.
                    boolean night = SettingConfig.getInstance().getBooleanConfig(mActivity,
                            "key_switch_settings_forcast_night", true);
                    if (!night) {
                        masterSwitch.setChecked(false);
                    }
                }
                // The bundle is empty because SettingsHomeFragment handles 2001 by reading config
                // again, so no payload is needed.
                setFragmentResult(2001, new Bundle());
            }

        });
        // Mirrors the morning listener: turning night off while the saved morning switch is off
        // unchecks master.
        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveNightSwitch(isChecked);
                nightTimeLayout.setEnabled(isChecked);
                if (isChecked) {
                    ForcastHelper.getInstance().cancelNightForcast(mActivity);
                    ForcastHelper.getInstance().scheduleNightForcast(mActivity);
                } else {
                    ForcastHelper.getInstance().cancelNightForcast(mActivity);
                    boolean morning = SettingConfig.getInstance().getBooleanConfig(mActivity,
                            "key_switch_settings_forcast_morning", true);
                    if (!morning) {
                        masterSwitch.setChecked(false);
                    }
                }
                setFragmentResult(2001, new Bundle());
            }

        });
    }

    /**
     * Each child is saved before its setChecked call, so when that call fires the child's
     * listener, the stored value already matches. A disabled switch still fires its listener on
     * setChecked. When the morning listener runs here, night has not been saved yet, so it sees
     * the old night value.
     */
    private void applyMasterState(boolean masterState) {
        saveMorningSwitch(masterState);
        morningSwitch.setEnabled(masterState);
        morningTimeLayout.setEnabled(masterState);
        morningSwitch.setChecked(masterState);
        saveNightSwitch(masterState);
        nightSwitch.setEnabled(masterState);
        nightTimeLayout.setEnabled(masterState);
        nightSwitch.setChecked(masterState);
    }


    /**
     * Writes only the stored flag. It changes neither the switch nor any schedule.
     */
    private void saveMorningSwitch(boolean value) {
        SettingConfig.getInstance().saveBooleanConfig(mActivity,
                "key_switch_settings_forcast_morning", value);
    }

    private void saveNightSwitch(boolean value) {
        SettingConfig.getInstance().saveBooleanConfig(mActivity,
                "key_switch_settings_forcast_night", value);
    }


}
