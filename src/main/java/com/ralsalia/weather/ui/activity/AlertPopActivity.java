/*
 * Shows a weather-alert popup filled from intent extras (start time, description, city, icon,
 * location key, URL) and closes it by itself after a countdown whose length in seconds is read
 * from shared preferences, with 20 as the default. onCreate binds the views and reads the extras,
 * then calls showAlertInfo, which fills the texts and icon and starts the timer. Each button
 * finishes the popup once its target activity has started, stores 0 under key_pop_alert and
 * reports an event. The timer's end and a first back press also report events.
 */
package com.ralsalia.weather.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AlertPopActivity extends Activity {

    @BindView(R.id.iv_alert_trangle)
    ImageView ivAlertTrangle;
    @BindView(R.id.tv_forcast_title)
    TextView tvForcastTitle;
    @BindView(R.id.tv_alert_content)
    TextView tvAlertContent;
    @BindView(R.id.tv_alert_summary)
    TextView tvAlertSummary;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rl_backgroud)
    RelativeLayout rlBackgroud;
    @BindView(R.id.btn_got)
    Button btnGot;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.iv_current)
    ImageView ivCurrent;
    @BindView(R.id.tv_timmer)
    TextView tvTimmer;
    /**
     * Created in startCountdown and cancelled in onDestroy, so the pending close cannot fire after
     * the activity is destroyed.
     */
    CountDownTimer countDownTimer;
    /**
     * Holds seconds, not milliseconds; the initial 20000 is overwritten from preferences before
     * the timer reads it.
     */
    private long closeTime = 20000L;
    private String startTime;
    private String description;
    private String icon;
    private String city;
    private String locateKey;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pop_alert_layout);
        // The screen is locked to portrait only when CommonUtils reports that horizontal layout is
        // unsupported.
        if (!CommonUtils.isSupportHorizontal(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must follow setContentView, because the views are looked up in that layout, and must
        // precede showAlertInfo, which writes to the bound fields.
        ButterKnife.bind(this);
        startTime = getIntent().getStringExtra("StartTime");
        description = getIntent().getStringExtra("Description");
        city = getIntent().getStringExtra("city");
        icon = getIntent().getStringExtra("icon");
        locateKey = getIntent().getStringExtra("locateKey");
        url = getIntent().getStringExtra("url");
        // The extras are read into fields first because showAlertInfo works only from those
        // fields.
        showAlertInfo();
        FAStatsUtil.reportEvent("page_pop_warn_popup");
        closeTime = SharePreferenceUtils.getInstance().getInt(AlertPopActivity.this,
                "weather_pop_close_time", 20);
    }

    private void showAlertInfo() {
        if (startTime != null) {
            String startTimeStr = "";
            try {
                // Keeps the text between "T" and the offset marker ('+', '-' or 'Z') after it, so
                // "...T18:30:00+08:00" gives "18:30:00". With no marker the substring throws and
                // the catch applies; with no "T" the cut starts at index 0.
                int timeStart = startTime.indexOf("T") + 1;
                startTimeStr = startTime.substring(timeStart, TimeUtils.indexOfOffset(startTime, timeStart));
                // The extracted time is inserted into the around_coming string resource.
                startTimeStr = String.format(AlertPopActivity.this.getResources().getString(R.string.around_coming),  startTimeStr);
            } catch (Exception e) {
                // Fall back to the current time when the start time cannot be parsed
                startTimeStr = new SimpleDateFormat("HH:mm", Locale.ENGLISH).
                        format(System.currentTimeMillis());
            }
            tvAlertSummary.setText(startTimeStr);
        } else {
            // No start time was passed, so no alert time is shown.
            tvAlertSummary.setText("");
        }
        if (description != null)
            tvAlertContent.setText(description);
        if (city != null)
            tvCity.setText(city);
        if (icon!=null){
            // The icon name is mapped by IconBackgroundUtil to an image, which Glide loads into
            // ivCurrent.
            Glide.with(this).load(IconBackgroundUtil.getIconNotificatonForcast(icon)).into(ivCurrent);
        }
        // The countdown starts only after all content is set, whatever extras were missing.
        startCountdown();
    }

    private void startCountdown() {
        closeTime = SharePreferenceUtils.getInstance().getInt(AlertPopActivity.this,
                "weather_pop_close_time", 20);
        // With the default of 20, this is 20 × 1000 = 20000 ms, ticking every 1000 ms; onTick
        // shows the remaining time in whole seconds rounded down, so 19999 ms left shows "19".
        countDownTimer = new CountDownTimer(closeTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
                tvTimmer.setText(String.valueOf(l / 1000));
            }

            @Override
            public void onFinish() {
                // Hides the counter and closes the popup without any button press.
                tvTimmer.setVisibility(View.GONE);
                AlertPopActivity.this.finish();
                FAStatsUtil.reportEvent("page_pop_warn_20s_dismiss");
            }
        };
        countDownTimer.cancel();
        countDownTimer.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate stopped before the timer was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick({R.id.btn_got, R.id.btn_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_got:
                // Opens the main screen in a new task, passing locateKey as newCityKey; the extra
                // is null if the alert carried no key.
                Intent intent = new Intent(AlertPopActivity.this, MainActivity.class);
                intent.putExtra("newCityKey", locateKey);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AlertPopActivity.this.startActivity(intent);
                finish();

                SharePreferenceUtils.getInstance().saveInt(AlertPopActivity.this, "key_pop_alert", 0);
                FAStatsUtil.reportEvent("page_pop_warn_gotit");
                break;
            case R.id.btn_more:
                try {
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    // With no URL, the switch is left here, so the popup stays open and no
                    // preference or event is written.
                    if (url == null) {
                        break;
                    }
                    Uri content_url = Uri.parse(url);
                    intent1.setData(content_url);
                    AlertPopActivity.this.startActivity(intent1);
                    finish();
                    SharePreferenceUtils.getInstance().saveInt(AlertPopActivity.this, "key_pop_alert", 0);

                    FAStatsUtil.reportEvent("page_pop_warn_more");
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reports a held back key only once; super still applies the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            FAStatsUtil.reportEvent("page_pop_warn_mannually_dismiss");
        }
        return super.onKeyDown(keyCode, event);
    }
}
