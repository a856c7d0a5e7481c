/*
 * Displays one forecast day: weekday, date, weather phrase, icon and a low/high temperature pair.
 * bindData fills all of these from a DaysForecast.Day and formats the weekday and date through
 * string arrays in resources. Callers may then override the weekday with setWeek, as the daily
 * forecast list does for its first row, and recolor the texts with setTextColor.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;

import java.util.Locale;

public class DetailForcastDayItemView extends FrameLayout {

    private View rootView;

    @BindView(R.id.tv_week)
    TextView tvWeek;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_interval)
    TextView tvInterval;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.view_line)
    View viewLine;

    public DetailForcastDayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * View.inflate with this view as root attaches the layout and returns this view, so binding
     * rootView fills this view's own annotated fields.
     */
    private void init(Context context) {
        rootView = View.inflate(context, R.layout.detail_forcast_day_item_view, this);
        ButterKnife.bind(rootView);
    }

    /**
     * Temperatures are shown low first. With unitC each value goes through deletaDec, otherwise
     * through c2f, and each gets a degree sign: values formatted as 12 and 20 give "12° 20°".
     */
    public void bindData(DaysForecast.Day day, boolean unitC) {
        String icon = day.getIcon();
        //星期
        tvWeek.setText(formatWeekday(day.getWeek()));
        //?月?日
        tvDate.setText(formatDate(day.getDate()));
        //天气类型
        Locale curLocale = Locale.getDefault();
        String countryCode = curLocale.getLanguage();
        tvType.setText(day.getPhrase());

        //icon
        int resourceId = IconBackgroundUtil.getWeatherWhiteIcon(icon);
        ivIcon.setImageResource(resourceId);

        //温度
        String high = null;
        String low = null;
        if (unitC) {
            high = CommonUtils.deletaDec(day.getHigh()) + "°";
            low = CommonUtils.deletaDec(day.getLow()) + "°";
        } else {
            high = CommonUtils.c2f(day.getHigh()) + "°";
            low = CommonUtils.c2f(day.getLow()) + "°";
        }
        String showTemp = low + " " + high;
        tvInterval.setText(showTemp);

    }


    /**
     * Splits a year-month-day string on dashes. The month number selects from weather_month (1
     * maps to index 0), a month of 0 keeps its raw digits, and a leading zero is dropped from the
     * day. For parts year, 03, 07 the result is 7 followed by the third month name, or in a
     * Chinese locale the month name, 7 and a trailing format string. Any failure, such as too few
     * parts or a bad month, returns null.
     */
    private String formatDate(String date) {
        StringBuffer sb = new StringBuffer();
        String month = null;
        String showDate = null;
        String[] months = getResources().getStringArray(R.array.weather_month);
        //当前语言环境
        Locale curLocale = Locale.getDefault();
        String countryCode = curLocale.getLanguage();
        try {
            String[] newDate = date.split("-");
            String day = newDate[2];
            month = newDate[1];
            String year = newDate[0];
            int i = Integer.parseInt(month);
            if (i > 0) {
                month = months[i - 1];
            }

            if (day.startsWith("0")) {
                day = day.substring(1);
            }

            if ("zh".equals(countryCode)) {//中文
                sb.append(month).append(day).append(getContext().getResources().
                        getString(R.string.time_format_tail_zh));
            } else {
                sb.append(day).append(" ").append(month);
            }
            showDate = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDate;
    }

    /**
     * Matches the text against English three-letter weekday abbreviations and returns the
     * weather_weekly entry at the same index. The loop does not stop at a match, so if several
     * abbreviations appear the later one wins. Text that matches none is returned unchanged.
     */
    private String formatWeekday(String week) {
        String[] weeks = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        String showDayOfWeek = null;
        String[] weekly = getResources().getStringArray(R.array.weather_weekly);
        int i = 0;
        for (; i < weeks.length; i++) {
            if (week.contains(weeks[i])) {
                showDayOfWeek = weekly[i];
            }
        }
        return showDayOfWeek != null ? showDayOfWeek : week;
    }

    /**
     * Only the four text views change color; the icon and the line keep theirs.
     */
    public void setTextColor(int textColor) {
        tvDate.setTextColor(textColor);
        tvInterval.setTextColor(textColor);
        tvType.setTextColor(textColor);
        tvWeek.setTextColor(textColor);
    }

    /**
     * 显示星期几
     */
    public void setWeek(String weekDay) {
        tvWeek.setText(weekDay);
    }
}
