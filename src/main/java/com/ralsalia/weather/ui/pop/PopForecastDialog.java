/*
 * Popup for the forecast notification guide, with later, got-it and close buttons. The later and
 * close buttons both dismiss and report the same dismiss event. Got-it writes true under
 * setting_weather_notification in the default shared preferences, then reports and dismisses. Its
 * views are filled by PopForecastDialog_ViewBinding.
 */
package com.ralsalia.weather.ui.pop;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bi.FAStatsUtil;

public class PopForecastDialog extends BasePopupWindow{

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.imagecontain)
    FrameLayout imagecontain;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.textconainer)
    RelativeLayout textconainer;
    @BindView(R.id.later_btn)
    Button laterBtn;
    @BindView(R.id.gotit_btn)
    Button gotitBtn;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.star_parent)
    RelativeLayout starParent;


    @OnClick({R.id.later_btn, R.id.gotit_btn, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.later_btn:
                // Here dismissal comes before the report, the reverse of got-it, and no setting is
                // changed.
                dismiss();
                FAStatsUtil.reportEvent("page_pop_forecastguide_dismissx");
                break;
            case R.id.gotit_btn:
                // apply() writes to disk asynchronously, so the dismiss that follows does not wait
                // on storage.
                PreferenceManager.getDefaultSharedPreferences(WeatherApplication.getInstance())
                        .edit()
                        .putBoolean("setting_weather_notification", true)
                        .apply();
                FAStatsUtil.reportEvent("page_pop_forecastguide_enable");
                dismiss();
                break;
            case R.id.close_btn:
                dismiss();
                FAStatsUtil.reportEvent("page_pop_forecastguide_dismissx");
                break;
        }
    }

    protected PopForecastDialog() {
        super(null);
    }
}
