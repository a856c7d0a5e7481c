/*
 * Runs the top settings list, where each row shows a short summary and opens a sub-screen or a
 * dialog. Summaries are built from SharedPreferences and SettingConfig when the view is set up.
 * Sub-screens open with startForResult under request code 1000, and onFragmentResult maps each
 * result code to the row it redraws. The update frequency is edited in place, through a
 * single-choice dialog that also reschedules the data job. A page number passed to newInstance
 * opens one sub-screen straight away, once.
 */
package com.ralsalia.weather.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralsadex.joylockscreen.LockScreenFacade;
import com.ralsadex.joylockscreen.utils.LockScreenFAStatsUtil;
import com.ralsalia.spacebase.base.BaseFragment;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.constants.StatisticData;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.helper.AlertHelper;
import com.ralsalia.weather.helper.ForcastHelper;
import com.ralsalia.weather.helper.LockScreenSwitch;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.DialogUtil;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.view.SettingsItemLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingsHomeFragment extends BaseFragment implements View.OnClickListener {

    private Toolbar toolbar;
    private SettingsItemLayout frequencyLayout;
    private SettingsItemLayout alertLayout;
    private SettingsItemLayout forcastLayout;
    private SettingsItemLayout residentLayout;
    private SettingsItemLayout lockScreenLayout;
    private SettingsItemLayout topNewsLayout;

    private String frequencyValue = null;

    String[] frequencyTitles = null;
    String[] frequencyValues = null;

    /**
     * A pageToOpen of 0 opens the alert settings and 1 the forecast settings. Other values are
     * stored but open nothing.
     */
    public static SettingsHomeFragment newInstance(int pageToOpen) {
        Bundle args = new Bundle();
        SettingsHomeFragment fragment = new SettingsHomeFragment();
        args.putInt("key_page", pageToOpen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Index of the chosen frequency in frequencyTitles and frequencyValues. loadSettings
     * overwrites this default with the stored value.
     */
    int selectedFrequency = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // The key is removed after use, so the sub-screen opens once and not again when the view
        // is created anew from the same arguments.
        if (args != null && args.containsKey("key_page")) {
            openPageFromArguments(args);
            args.remove("key_page");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_main;
    }

    @Override
    protected void initData() {
        // loadSettings goes first because it fills frequencyTitles and frequencyValues, which the
        // frequency dialog needs. It also writes to the row views that initView found.
        loadSettings();
        setToolBar(toolbar, getString(R.string.settings));
        frequencyLayout.setOnClickListener(this);
        alertLayout.setOnClickListener(this);
        forcastLayout.setOnClickListener(this);
        residentLayout.setOnClickListener(this);

        lockScreenLayout.setOnClickListener(this);
        topNewsLayout.setOnClickListener(this);
        // The alert summary comes from AlertHelper here, and later changes arrive as result code
        // 2002.
        alertLayout.setDescribText(AlertHelper.getInstance().isAlertEnabled(mActivity) ? getString(R.string.on) : getString(R.string.off));
    }

    @Override
    protected void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        frequencyLayout = (SettingsItemLayout) view.findViewById(R.id.st_frequency);
        alertLayout = (SettingsItemLayout) view.findViewById(R.id.st_alert);
        forcastLayout = (SettingsItemLayout) view.findViewById(R.id.st_forcast);
        residentLayout = (SettingsItemLayout) view.findViewById(R.id.st_resident);

        lockScreenLayout = (SettingsItemLayout) view.findViewById(R.id.st_lockscreen);
        topNewsLayout = (SettingsItemLayout) view.findViewById(R.id.st_top_news);

        // The lock screen row is hidden unless LockScreenSwitch reports it enabled.
        if (LockScreenSwitch.isEnabled()) {
            lockScreenLayout.setVisibility(View.VISIBLE);
        } else {
            lockScreenLayout.setVisibility(View.GONE);
        }

        boolean marketActive = SettingConfig.getInstance().isCloudNewsActive();
        boolean topNewsActive = SettingConfig.getInstance().isCloudTopNewsActive();
        // Top news needs both cloud flags to be active. Its page-view event is logged only when
        // the row is shown, once per view setup.
        if (marketActive && topNewsActive) {
            topNewsLayout.setVisibility(View.VISIBLE);
            StatisticManager.getInstance().onEvent("sets_topnews_pv");
        } else {
            topNewsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The list opens with the current index checked. Picking an item saves at once and closes the
     * dialog, with no confirm step, while cancel only dismisses.
     */
    private void showFrequencyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(getString(R.string.title_pref_update_frequency))
                .setSingleChoiceItems(frequencyTitles, selectedFrequency, (dialog, which) -> {
                    frequencyLayout.setDescribText(frequencyTitles[which]);
                    SharedPreferences prefs = mActivity.getSharedPreferences("weather", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefEditor = prefs.edit();
                    prefEditor.putString("settings_update_frequency", frequencyValues[which]);
                    // commit writes synchronously, so the new value is stored before
                    // delayJobScheduler runs.
                    prefEditor.commit();
                    // The last record time is -1 when none was saved, and that value is passed to
                    // DataManager.delayJobScheduler unchanged.
                    long updateTime = SharePreferenceUtils.getInstance().getLong(mActivity, "key_last_record_time", -1L);
                    DataManager.delayJobScheduler(mActivity, updateTime);
                    selectedFrequency = which;
                    dialog.dismiss();
                    Bundle b = new Bundle();
                    // The stats label is looked up with the same index, so
                    // StatisticData.timeRangeLabels needs at least as many entries as the dialog
                    // has items.
                    b.putString("freq", StatisticData.timeRangeLabels[which]);
                    StatisticManager.getInstance().logEvent("sets_refresh_freq", b);
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        DialogUtil.show(alertDialog);
    }

    private void loadSettings() {
        frequencyTitles = getResources().getStringArray(R.array.pref_update_frequency_titles);
        frequencyValues = getResources().getStringArray(R.array.pref_update_frequency_values);
        SharedPreferences prefs = mActivity.getSharedPreferences("weather", Context.MODE_PRIVATE);
        // The stored frequency is a string that is parsed as an int and used as an array index.
        // With the default "1", the row shows frequencyTitles[1]. Each entry of
        // pref_update_frequency_values must therefore be the decimal form of its own position.
        frequencyValue = prefs.getString("settings_update_frequency", "1");
        selectedFrequency = Integer.parseInt(frequencyValue);

        frequencyLayout.setDescribText(frequencyTitles[selectedFrequency]);

        // The resident summary defaults to on when nothing is saved, the same default
        // SettingsResidentFragment uses for its master switch.
        boolean resident = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_settings_resident_notification_master", true);

        residentLayout.setDescribText(resident ? getString(R.string.on) : getString(R.string.off));

        refreshForcastDescription();
    }

    // page 0 opens the alert settings, page 1 the forecast settings
    private void openPageFromArguments(Bundle bundle) {
        if (bundle != null) {
            int openWhat = bundle.getInt("key_page");
            switch (openWhat) {
                case 0:
                    startForResult(SettingsAlertFragment.newInstance(), 1000);
                    break;
                case 1:
                    startForResult(SettingsForcastFragment.newInstance(), 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called from loadSettings and onFragmentResult, and public so it can also be called from
     * outside. Stored times are placed on today's date in a Calendar and formatted as 24-hour
     * "HH:mm" or 12-hour "hh:mm:a" with English am/pm text, following the device setting. For
     * example, "20:00" shows as "08:00:PM" in 12-hour mode.
     */
    public void refreshForcastDescription() {
        String morningTime = SettingConfig.getInstance().getStringConfig(mActivity,
                "key_settings_forcast_moningtime", "07:00");
        String nightTime = SettingConfig.getInstance().getStringConfig(mActivity,
                "key_settings_forcast_nighttime", "20:00");

        SimpleDateFormat sb;
        if (!CommonUtils.is24HourFormat(mActivity)) {
            sb = new SimpleDateFormat("hh:mm:a", Locale.ENGLISH);
        } else {
            sb = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        }
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        // Only the minute and hour are set. The seconds left over from the current time appear in
        // neither pattern, so they never show.
        cal.set(Calendar.MINUTE, CommonUtils.getMiniteIntTime(morningTime));
        cal.set(Calendar.HOUR_OF_DAY, CommonUtils.getHourIntTime(morningTime));
        date.setTime(cal.getTimeInMillis());
        String morning = sb.format(date);
        cal.set(Calendar.MINUTE, CommonUtils.getMiniteIntTime(nightTime));
        cal.set(Calendar.HOUR_OF_DAY, CommonUtils.getHourIntTime(nightTime));
        date.setTime(cal.getTimeInMillis());
        String night = sb.format(date);

        boolean forcastEnable = ForcastHelper.getInstance().isMasterEnabled(mActivity);
        int mode = getForcastMode();
        String offValue = getString(R.string.off);
        // The master check comes first, so a disabled master shows off even when the child keys
        // are on. In 24-hour mode with default times, mode 0 shows "07:00/20:00", and modes 1 and
        // 2 show just one time.
        if (!forcastEnable || mode == 3) {
            forcastLayout.setDescribText(offValue);
        } else {
            if (mode == 0) {
                forcastLayout.setDescribText(morning + "/" + night);
            } else if (mode == 1) {
                forcastLayout.setDescribText(morning);
            } else if (mode == 2) {
                forcastLayout.setDescribText(night);
            }
        }
    }


    // 0: both open, 1: morning only, 2: night only, 3: both closed
    private int getForcastMode() {
        // Unset keys count as open here, while SettingsForcastFragment falls back to the saved
        // master value.
        boolean morningOpen = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_switch_settings_forcast_morning", true);
        boolean nightOpen = SettingConfig.getInstance().getBooleanConfig(mActivity,
                "key_switch_settings_forcast_night", true);
        if (morningOpen && nightOpen) {
            return 0;
        } else if (!morningOpen && nightOpen) {
            return 2;
        } else if (morningOpen && !nightOpen) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.st_frequency:
                showFrequencyDialog();
                break;
            case R.id.st_alert:
                startForResult(SettingsAlertFragment.newInstance(), 1000);
                break;
            case R.id.st_forcast:
                startForResult(SettingsForcastFragment.newInstance(), 1000);
                break;
            case R.id.st_resident:
                startForResult(SettingsResidentFragment.newInstance(), 1000);
                break;

            // This row does not use startForResult. It hands off to LockScreenFacade and logs two
            // page-view events, so nothing comes back through onFragmentResult.
            case R.id.st_lockscreen:
                LockScreenFacade.getInstance().openSettingsOrGuide(mActivity);
                LockScreenFAStatsUtil.logEvent("page_lockScreenSetting_show");
                StatisticManager.getInstance().onEvent("lock_screen_sets_pv");
                break;
            case R.id.st_top_news:
                startForResult(SettingsTopNewsFragment.newInstance(), 1000);
                break;
        }
    }

    /**
     * Only request code 1000 is handled. key_result is read as a boolean up front but ignored for
     * 2001 and 2003. Bundle.getBoolean returns false for a missing or non-boolean key, so the
     * empty bundle and the string payload these codes carry have no effect.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == 1000) {
            if (data == null)
                return;
            boolean result = data.getBoolean("key_result");
            switch (resultCode) {
                case 2000:
                    residentLayout.setDescribText(result ? getString(R.string.on) : getString(R.string.off));
                    break;
                case 2002:
                    alertLayout.setDescribText(result ? getString(R.string.on) : getString(R.string.off));
                    break;
                case 2003:
                case 2001:
                    refreshForcastDescription();
                    break;
            }
        }
    }
}
