/*
 * Lets the user pick a morning or night time on hour and minute wheels and passes the result to a
 * listener. The constructor runs in a fixed order: it reads the saved time for the type, inflates
 * and binds the views, fills the lists, selects the saved values on the wheels, then attaches
 * selection listeners. Wheel changes update the selected strings. Ok parses them into numbers for
 * the listener and dismisses; cancel only dismisses.
 */
package com.ralsalia.weather.ui.pop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.widget.WheelView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.util.CommonUtils;

import java.util.ArrayList;

public class TimePickerPop extends BasePopupWindow {


    @BindView(R.id.wv_h)
    WheelView wvH;
    @BindView(R.id.wv_m)
    WheelView wvM;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.ok)
    Button ok;
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> minutes = new ArrayList<>();
    private Context context;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 0 means morning; any other value is treated as night.
     */
    private int type = 0;
    /**
     * Kept as strings so they can be found in the wheel lists by equality and parsed when ok is
     * pressed.
     */
    private String selectedHour = null;
    private String selectedMinute = null;
    private Resources res;

    public interface OnTimePickedListener {
        void onTimePicked(int hour, int minute);
    }

    private OnTimePickedListener listener;

    public TimePickerPop(Context context, int type) {
        super(context);
        setOutsideTouchable(false);
        this.context = context;
        res = this.context.getResources();
        this.type = type;
        // The saved time must be read and the lists filled before setWheelValues, which looks the
        // saved strings up in those lists; the listeners come last.
        loadSelectedTime();
        setupWindow();
        fillTimeLists();
        setWheelValues();
        bindWheelListeners();
    }


    void setupWindow() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pop_time_picker, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
    }

    private void fillTimeLists() {
        hours.clear();
        minutes.clear();
        // Morning offers hours 6 to 10 and night offers 18 to 22, because each upper bound is
        // exclusive; minutes run from 0 to 59.
        if (type == 0) {
            //morning
            for (int i = 6; i < 11; i++) {
                hours.add(CommonUtils.fillZero(i));
            }
        } else {
            //night
            for (int i = 18; i < 23; i++) {
                hours.add(CommonUtils.fillZero(i));
            }
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(CommonUtils.fillZero(i));
        }
    }

    private void styleWheel(WheelView wheelView) {
        wheelView.setDividerColor(res.getColor(R.color.lite_text_black));

        wheelView.setTextColor(Color.BLACK);
        wheelView.setTextSize(16);
        wheelView.setTextColor(res.getColor(R.color.lite_text_black),
                res.getColor(R.color.dark_text_black));
        wheelView.setOffset(2);
    }

    private void setWheelValues() {

        // Start positions come from indexOf, so the saved text must equal a list entry exactly;
        // for morning, the entry built from 7 sits at index 1.
        wvH.setItems(hours, hours.indexOf(selectedHour));
        wvM.setItems(minutes, minutes.indexOf(selectedMinute));
        styleWheel(wvH);
        styleWheel(wvM);
    }

    private void loadSelectedTime() {
        if (type == 0) {
            // Defaults to 07:00 for morning and 20:00 for night when nothing is saved; the helpers
            // derive the hour and minute parts.
            String m = SettingConfig.getInstance().getStringConfig(context, "key_settings_forcast_moningtime", "07:00");
            String h = CommonUtils.getHourStringTime(m);
            String mi = CommonUtils.getMiniteStringTime(m);
            selectedHour = h;
            selectedMinute = mi;
        } else {
            String n = SettingConfig.getInstance().getStringConfig(context, "key_settings_forcast_nighttime", "20:00");
            String h = CommonUtils.getHourStringTime(n);
            String mi = CommonUtils.getMiniteStringTime(n);
            selectedHour = h;
            selectedMinute = mi;
        }
    }

    private void bindWheelListeners() {
        wvH.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int position) {
                // The position indexes the same list given to setItems, so it maps straight back
                // to the text shown.
                selectedHour = hours.get(position);
            }
        });
        wvM.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int position) {
                selectedMinute = minutes.get(position);
            }
        });
    }


    @OnClick({R.id.cancel, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // Without a listener, ok only dismisses. parseInt turns entries such as 07 and 05
                // into 7 and 5.
                if (listener != null) {
                    int h = Integer.parseInt(selectedHour);
                    int m = Integer.parseInt(selectedMinute);
                    listener.onTimePicked(h, m);
                }
                dismiss();
                break;
        }
    }

    public void setOnTimePickedListener(OnTimePickedListener listener) {
        this.listener = listener;
    }

}
