/*
 * Compound view with two wheels for picking an hour from 24 entries and a minute from 60, each
 * text made by CommonUtils.fillZero. The constructor inflates the layout, fills the lists, hands
 * them to the wheels and only then attaches listeners. The listeners copy each picked entry into
 * selectedHour or selectedMin, which the getters return.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.qqtheme.framework.widget.WheelView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.util.CommonUtils;

import java.util.ArrayList;

public class TimePickerView extends RelativeLayout {


    private View pickerView;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Built with the same helper as the list entries, so updateWheels finds them as the first
     * items and both wheels open at their first entry.
     */
    private String selectedHour = CommonUtils.fillZero(0);
    private String selectedMin = CommonUtils.fillZero(0);


    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minuteList = new ArrayList<>();
    private Resources resources;

    /**
     * 得到选择到的小时的文本
     */
    public String getSelectedHour() {
        return selectedHour;
    }

    /**
     * 得到选择到的分钟的文本
     */
    public String getSelectedMin() {
        return selectedMin;
    }

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resources = context.getResources();
        initView(context);
        // The lists must be filled before updateWheels looks up the selected index in them.
        fillTimeLists();
        updateWheels();
        setListeners();
    }

    private void initView(Context context) {
        pickerView = inflate(context, R.layout.view_time_picker, this);
        hourWheel = (WheelView) pickerView.findViewById(R.id.wv_h);
        minuteWheel = (WheelView) pickerView.findViewById(R.id.wv_m);
    }

    private void updateWheels() {
        hourWheel.setItems(hourList, hourList.indexOf(selectedHour));
        minuteWheel.setItems(minuteList, minuteList.indexOf(selectedMin));
        setWheelViewConfig(hourWheel);
        setWheelViewConfig(minuteWheel);
    }

    private void fillTimeLists() {
        hourList.clear();
        minuteList.clear();
        for (int i = 0; i < 24; i++) {
            hourList.add(CommonUtils.fillZero(i));
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(CommonUtils.fillZero(i));
        }
    }

    private void setListeners() {
        hourWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // The index comes from a wheel over this same list, so it maps straight back to
                // the entry text.
                selectedHour = hourList.get(index);
            }
        });
        minuteWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedMin = minuteList.get(index);
            }
        });
    }

    /**
     * 设置WheelView的默认属性
     *
     * @param wheelView
     */
    private void setWheelViewConfig(WheelView wheelView) {
        // Applied after setItems for both wheels: divider colour, text size 24 and five visible
        // rows.
        wheelView.setDividerColor(resources.getColor(R.color.lite_text_black));
        wheelView.setTextColor(Color.BLACK);
        wheelView.setTextSize(24);

        wheelView.setTextColor(resources.getColor(R.color
                .lite_text_black), resources.getColor(R.color.dark_text_black));
        wheelView.setVisibleItemCount(5);
    }
}
