/*
 * Shows a weather alert as a timed popup activity. initData reads the alert's extras from the
 * launching intent and displays the description with its start time, the city, the weather icon
 * and a limited-use settings tip. TimerPopActivity supplies the countdown: it receives the length
 * from setCountTime and reports progress through onTimeTick and onTimeFinish. One button opens the
 * main screen for the alert's location and the other opens the alert's detail URL. Back presses
 * and finger releases outside the alert box are logged as manual dismissals, and most paths report
 * to both statistics channels.
 */
package com.ralsalia.weather.ui.pop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsalia.spacebase.base.TimerPopActivity;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.helper.AlertHelper;
import com.ralsalia.weather.ui.activity.SettingsActivity2;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WeatherAlertPopActivity extends TimerPopActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.tv_timmer)
    TextView tvTimmer;
    @BindView(R.id.iv_weather_icon)
    ImageView ivWeatherIcon;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.btn_got)
    Button btnGot;
    @BindView(R.id.btn_more)
    Button btnMore;
    /**
     * Alert values read in loadIntentExtras. Each is null when its extra is missing, and
     * showContent skips the null display fields.
     */
    private String startTime;
    private String description;
    private String city;
    private String icon;
    private String locateKey;
    private String url;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.rl_alert)
    RelativeLayout rlAlert;

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    protected int setCountTime() {
        // Countdown length read by the TimerPopActivity base class.
        return 10;
    }

    @Override
    protected void onTimeTick(long duration) {
        // The duration is integer-divided by 1000, so 9500 shows as "9".
        tvTimmer.setText(String.valueOf(duration / 1000));
    }

    @Override
    protected void onTimeFinish() {
        // Logged only when the countdown runs out, not when the user dismisses the popup.
        FAStatsUtil.reportEvent("page_pop_warn_20s_dismiss");
        StatisticManager.getInstance().onEvent("warn_popup_auto_disappear");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pop_alert;
    }

    @Override
    protected void initData() {
        // The extras must be loaded before showContent, which reads them.
        loadIntentExtras();
        showContent();
    }

    private void loadIntentExtras() {
        startTime = getIntent().getStringExtra("StartTime");
        description = getIntent().getStringExtra("Description");
        city = getIntent().getStringExtra("city");
        icon = getIntent().getStringExtra("icon");
        locateKey = getIntent().getStringExtra("locateKey");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Counts every popup view in both statistics channels.
        FAStatsUtil.reportEvent("page_pop_warn_popup");
        StatisticManager.getInstance().onEvent("warn_popup_pv");
    }

    private void showContent() {
        // Without a description, neither the text nor the start time is shown, even when a start
        // time exists.
        if (description != null) {
            if (startTime != null) {
                String newStartTime = "";
                try {
                    // Takes the text between the first 'T' and the UTC offset marker ('+', '-' or
                    // 'Z') after it, so "…T14:30+…" gives "14:30". If no offset marker is found,
                    // substring throws and the catch uses the current time instead.
                    int timeStart = startTime.indexOf("T") + 1;
                    newStartTime = startTime.substring(timeStart, TimeUtils.indexOfOffset(startTime, timeStart));
                    // Wraps the extracted time in the localized around_coming text.
                    newStartTime = String.format(getResources().getString(R.string.around_coming), newStartTime);
                } catch (Exception e) {
                    // Fallback: shows the current time in 24-hour HH:mm form, for example 09:05,
                    // without the around_coming wording.
                    newStartTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(System.currentTimeMillis());
                }
                // Appended after one space, so the time follows the description on the same line.
                description += " " + newStartTime;
            }
            tvContent.setText(description);
        }

        if (city != null) {
            tvCity.setText(city);
        }
        if (icon != null) {
            // Maps the icon code to a drawable resource id through IconBackgroundUtil.
            int iconId = IconBackgroundUtil.getIconGP1(icon);
            ivWeatherIcon.setImageResource(iconId);
        }
        showSettingTip();
    }

    /**
     * Shows the tip with its tappable settings link on the first three popups after AlertHelper
     * reports a new version, then hides it. A new version resets the stored count to 0. Counts 0,
     * 1 and 2 show the tip and store 1, 2 and 3; from 3 on, both the tip and the switch icon are
     * gone.
     */
    private void showSettingTip() {
        if (AlertHelper.getInstance().isNewVersion(this)) {
            AlertHelper.getInstance().recordAlertPopVersion(this);
            AlertHelper.getInstance().saveAlertPopTimes(this, 0);
        }
        int popTimes = AlertHelper.getInstance().getAlertPopTimes(this);
        if (popTimes > 2) {
            tvSetting.setVisibility(View.GONE);
            ivSwitch.setVisibility(View.GONE);
        } else {
            AlertHelper.getInstance().saveAlertPopTimes(this, ++popTimes);
            String settingInfo = getString(R.string.turn_off_feature);
            String subSetting = getString(R.string.app_setting);
            String settingText = String.format(settingInfo, subSetting);
            // The formatted text must contain the app_setting string. Otherwise start is -1 and
            // setSpan receives an invalid range.
            int start = settingText.indexOf(subSetting);
            int end = start + subSetting.length();
            SpannableString spanableInfo = new SpannableString(settingText);
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(WeatherAlertPopActivity.this, SettingsActivity2.class);
                    intent.putExtra("key_page", 0);
                    startActivity(intent);
                    StatisticManager.getInstance().onEvent("warn_popup_app_sets_click");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0099ee"));
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSetting.setText(spanableInfo);
            // Needed so that taps on the span reach its onClick.
            tvSetting.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @OnClick({R.id.btn_got, R.id.btn_more})
    public void onViewClicked(View view) {
        // Both buttons share this handler, so it branches on the view id.
        switch (view.getId()) {
            case R.id.btn_got:
                // Reopens the main screen for the alert's location key, tagged with this popup as
                // the entry source, and then closes the popup.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("newCityKey", locateKey);
                intent.putExtra("key_main_entry", "start_entry_ma_alert");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("enter_app", "toolbar");
                startActivity(intent);
                finish();
                FAStatsUtil.reportEvent("page_pop_warn_gotit");
                FAStatsUtil.reportEvent("start_entry_ma_alert");
                FAStatsUtil.reportEvent("function_use");
                StatisticManager.getInstance().onEvent("warn_popup_gotit_click");
                Bundle bundle = new Bundle();
                bundle.putString("FROM", "alert_popup");
                StatisticManager.getInstance().logEvent("enter_app", bundle);
                break;
            case R.id.btn_more:
                try {
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    // With no URL the popup just closes. The break leaves the switch, so no click
                    // events are logged.
                    if (url == null) {
                        finish();
                        break;
                    }
                    Uri content_url = Uri.parse(url);
                    intent1.setData(content_url);
                    startActivity(intent1);
                    finish();
                    // Resets the key_pop_alert preference to 0 once the detail page has been
                    // started.
                    SharePreferenceUtils.getInstance().saveInt(this, "key_pop_alert", 0);
                    FAStatsUtil.reportEvent("page_pop_warn_more");
                    StatisticManager.getInstance().onEvent("warn_popup_more_click");
                    StatisticManager.getInstance().onEvent("warn_details_fm_popup");
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    @Override
    protected void handleBackPress() {
        // Logs a back press as a manual dismissal in both statistics channels.
        FAStatsUtil.reportEvent("page_pop_warn_mannually_dismiss");
        StatisticManager.getInstance().onEvent("warn_popup_diss");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On finger up, a release whose raw coordinates fall outside the global visible rect of
        // the alert box is logged as a manual dismissal. The event is passed to super in every
        // case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                Rect rect = new Rect();
                rlAlert.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    FAStatsUtil.reportEvent("page_pop_warn_mannually_dismiss");
                    StatisticManager.getInstance().onEvent("warn_popup_diss");
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
