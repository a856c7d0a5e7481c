/*
 * Shows one hourly forecast entry: setTime keeps the part of a clock string before its last colon
 * as the hour, and fills the time view and the suffix view from it through formatHour and getAmPm.
 */
package com.ralsalia.weather.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.util.LogUtils;

public class HourlyItemView extends LinearLayout {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_tail)
    TextView tvTimeTail;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_direction)
    TextView tvDirection;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;

    /**
     * While false, hours show in 12-hour form with am/pm; when true, the hour passes through
     * unchanged and the suffix is "00".
     */
    private boolean use24Hour = false;

    protected HourlyItemView() {
        super(null);
    }

    public void setTime(String time) {
        String hour = "";
        try {
            // "14:30" gives "14". With no colon, substring throws and the hour stays empty, which
            // both helpers read as 0.
            hour = time.substring(0, time.lastIndexOf(":"));
        } catch (Exception e) {
            LogUtils.i("Weather", e, "An exception occurred.");
        }

        tvTime.setText(formatHour(hour));
        tvTimeTail.setText(getAmPm(hour));
    }

    private String formatHour(String time) {
        if (!use24Hour) {
            // convert a 24-hour value to its 12-hour form
            int hour = 0;
            try {
                hour = Integer.parseInt(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // "15" becomes 3 and is padded to "03", while "12" stays 12.
            if (hour > 12) {
                hour = hour % 12;
            }
            time = (hour < 10) ? "0" + String.valueOf(hour) : String.valueOf(hour);
        }
        return time;
    }

    private String getAmPm(String time) {
        String tail = "00";
        if (!use24Hour) {
            int hour = 0;
            try {
                hour = Integer.parseInt(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Noon onward, including "12", gives "pm".
            tail = hour >= 12 ? "pm" : "am";
        }
        return tail;
    }
}
