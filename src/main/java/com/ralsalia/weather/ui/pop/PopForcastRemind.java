/*
 * Shows a guide popup that offers daily forecast reminders. It is built like the alert guide:
 * inflate, bind, set content, then attach a checkbox listener that keeps neverShowAgain in step
 * with the box. Unlike the alert guide, the close icon also reads the flag, but only to choose
 * which events to report. The forecast step is saved only from the later button, and every path
 * dismisses the window.
 */
package com.ralsalia.weather.ui.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.helper.RemindHelper;

public class PopForcastRemind extends BasePopupWindow {

    @BindView(R.id.cb_remind)
    CheckBox cbRemind;
    @BindView(R.id.btn_later)
    Button btnLater;
    @BindView(R.id.btn_open)
    Button btnOpen;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    private boolean neverShowAgain = false;

    public PopForcastRemind(Context context) {
        super(context);
        setOutsideTouchable(false);
        setupWindow();
    }

    void setupWindow() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pop_forcast_remind, null);
        // cbRemind is null until this bind call, so shouldShowMask has to run after it.
        ButterKnife.bind(this, v);
        setContentView(v);
        shouldShowMask();

    }

    private void shouldShowMask() {
        cbRemind.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                neverShowAgain = true;
            } else {
                neverShowAgain = false;
            }
        });

    }


    @OnClick({R.id.iv_close, R.id.btn_later, R.id.btn_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The close icon reports a delete event, adds never-show events if the box is
                // checked, and always sends the dismiss-click event, but it saves no step.
                dismiss();
                FAStatsUtil.reportEvent("forecastguide_delete");
                if (neverShowAgain) {
                    FAStatsUtil.reportEvent("forecastguide_never_show");
                    StatisticManager.getInstance().onEvent("daily_fcst_guide_diss_never_select");
                }
                StatisticManager.getInstance().onEvent("daily_fcst_guide_diss_click");
                break;
            case R.id.btn_later:
                // Example: with the box ticked, saveForcastStep stores 5 and never-show events go
                // out; unticked, only the delete event is sent. The dismiss-click event follows in
                // both cases.
                if (neverShowAgain) {
                    RemindHelper.getInstance()
                            .saveForcastStep(getContext(), 5);
                    FAStatsUtil.reportEvent("forecastguide_never_show");
                    StatisticManager.getInstance().onEvent("daily_fcst_guide_diss_never_select");
                } else {
                    FAStatsUtil.reportEvent("forecastguide_delete");
                }
                StatisticManager.getInstance().onEvent("daily_fcst_guide_diss_click");
                dismiss();
                break;
            case R.id.btn_open:
                // Turns on the master, morning and night forecast settings; the checkbox has no
                // effect on this path.
                SettingConfig.getInstance().saveBooleanConfig(getContext(),
                        "key_switch_settings_forcast_master", true);
                SettingConfig.getInstance().saveBooleanConfig(getContext(),
                        "key_switch_settings_forcast_morning",true);
                SettingConfig.getInstance().saveBooleanConfig(getContext(),
                        "key_switch_settings_forcast_night",true);
                FAStatsUtil.reportEvent("page_pop_forecastguide_enable");
                StatisticManager.getInstance().onEvent("daily_fcst_guide_open_pv");
                dismiss();
                break;
        }
    }
}
