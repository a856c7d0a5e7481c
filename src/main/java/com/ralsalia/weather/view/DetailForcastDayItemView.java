/*
 * Renders one day of a multi-day forecast as an inflated row showing weekday, short date, weather
 * icon, phrase and a low/high temperature pair. The constructor inflates the layout into this
 * FrameLayout and caches the child views, so bindDay, setTextColor and setWeek work as soon as the
 * view exists. Weekday and month names come from resource string arrays, picked by position, so
 * those arrays must keep Monday-first and January-first order.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;

import java.util.Locale;

public class DetailForcastDayItemView extends FrameLayout {

    private View rootView;
    TextView weekText;
    TextView dateText;
    TextView intervalText;
    ImageView iconView;
    TextView phraseText;

    public DetailForcastDayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {


        // Passing this as the parent attaches the layout, so the returned view is this frame and
        // the lookups in bindViews search its children.
        rootView = inflate(context, R.layout.detail_forcast_day_item_view, this);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        weekText = rootView.findViewById(R.id.tv_week);
        dateText = rootView.findViewById(R.id.tv_date);
        intervalText = rootView.findViewById(R.id.tv_interval);
        iconView = rootView.findViewById(R.id.iv_icon);
        phraseText = rootView.findViewById(R.id.tv_type);
    }



    /**
     * With isCelsius the raw high and low go through CommonUtils.deletaDec, otherwise through
     * CommonUtils.c2f, and each result gets a degree sign appended.
     */
    public void bindDay(DaysForecast.Day day, boolean isCelsius) {

        String icon = day.getIcon();
        weekText.setText(translateWeek(day.getWeek()));
        dateText.setText(formatDate(day.getDate()));
        String languageCode = Locale.getDefault().getLanguage();
        phraseText.setText(day.getPhrase());

        int resId = IconBackgroundUtil.getWeatherWhiteIcon(icon);
        iconView.setImageResource(resId);



        String high = "";
        String low = "";
        if(isCelsius){
            high = CommonUtils.deletaDec(day.getHigh()) + "\u00B0";
            low = CommonUtils.deletaDec(day.getLow()) + "\u00B0";
        }else{
            high = CommonUtils.c2f(day.getHigh()) + "\u00B0";
            low = CommonUtils.c2f(day.getLow()) + "\u00B0";
        }



        // Low comes before high, separated by one space, giving text such as "18° 27°".
        String interval = low + " " + high;
        intervalText.setText(interval);
    }

    /**
     * from 2016-07-18 to 18 Jul
     *
     * @param input date as yyyy-MM-dd
     * @return the formatted date, or null if the input can't be parsed
     */
    private String formatDate(String input) {
        String dateFormat = null;
        StringBuffer buffer = new StringBuffer();
        // weather_month is indexed by month number minus one, so it must list months in calendar
        // order.
        String[] months = getResources().getStringArray(R.array.weather_month);
        String languageCode = Locale.getDefault().getLanguage();
        try
        {
            // Fewer than three dash-separated parts, or a month that is not a number, throws and
            // is caught below, so the method returns null. For "2016-07-18" the month 7 selects
            // months[6] and the day becomes "18".
            String[] split = input.split("-");
            String day = split[2];
            String month = split[1];
            String year = split[0];
            int parseInt = Integer.parseInt(month);
            // A month of zero or below skips the lookup and keeps the numeric string.
            if(parseInt > 0)
            {
                month = months[parseInt - 1];
            }
            // Only one leading zero is dropped, so "07" becomes "7".
            if(day.startsWith("0"))
            {
                day = day.substring(1);
            }
            // Chinese puts month, then day, then a suffix string; every other language gives day,
            // a space, then month.
            if("zh".equals(languageCode))
            {
                buffer.append(month).append(day)
                        .append(getContext().getResources().getString(R.string.time_format_tail_zh));
            }else
            {
                buffer.append(day).append(" ").append(month);
            }
            dateFormat = buffer.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return dateFormat;
    }

    /**
     * @param week Mon,Tue .
     * @return the localized week name, or the input if none matches
     */
    private String translateWeek(String week) {

        String[] englishData = {"Mon","Tue","Wed","Thu","Fri","Sat","Sun"};
        String[] strings = getResources().getStringArray(R.array.weather_weekly);
        String translatedWeek = null;
        // The loop does not break, so a later match overwrites an earlier one. Because contains is
        // used, "Monday" also matches "Mon". week must not be null, since contains is called on
        // it.
        for(int index = 0; index < englishData.length; index ++) {
            if(week.contains(englishData[index])) {
                translatedWeek = strings[index];
            }
        }
        // Unmatched input is returned unchanged rather than null.
        return null == translatedWeek? week : translatedWeek;
    }


    /**
     * Only the four text views change colour; the icon keeps its own image.
     */
    public void setTextColor(int textColor){

        dateText.setTextColor(textColor);
        intervalText.setTextColor(textColor);
        phraseText.setTextColor(textColor);
        weekText.setTextColor(textColor);
    }

    /**
     * The text is shown as given, without the translation bindDay applies.
     */
    public void setWeek(String date){
        weekText.setText(date);
    }


}
