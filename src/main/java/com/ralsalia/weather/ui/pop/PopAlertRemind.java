/*
 * Shows a guide popup that offers to turn on weather alerts. The constructor inflates the layout,
 * binds views into the annotated fields, then attaches a checkbox listener, so the fields must be
 * bound before shouldShowMask runs. The checkbox only toggles neverShowAgain, and only the later
 * button reads that flag. Each of the three buttons reports analytics events and then dismisses
 * the popup.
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

public class PopAlertRemind extends BasePopupWindow {

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.btn_later)
    Button btnLater;
    @BindView(R.id.btn_open)
    Button btnOpen;

    @BindView(R.id.cb_remind)
    CheckBox cbRemind;
    private boolean neverShowAgain = false;

    public PopAlertRemind(Context context) {
        super(context);
        setOutsideTouchable(false);
        setupWindow();
    }

    void setupWindow() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pop_alert_remind, null);
        // Binding must come before shouldShowMask, which uses cbRemind; called earlier, that field
        // would still be null.
        ButterKnife.bind(this, v);
        setContentView(v);
        shouldShowMask();

    }

    private void shouldShowMask() {
        // The flag mirrors the checkbox state and starts false, so if the box is never touched,
        // the later button only reports and dismisses.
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
            // The close icon ignores the checkbox, so this path never saves the alert step.
            case R.id.iv_close:
                FAStatsUtil.reportEvent("warnguide_delete");
                StatisticManager.getInstance().onEvent("warn_guide_diss");
                dismiss();
                break;
            case R.id.btn_later:
                // With the box checked, step 5 is saved through RemindHelper and never-show events
                // are reported; otherwise the same two events as the close icon are sent.
                if (neverShowAgain) {
                    RemindHelper.getInstance()
                            .saveAlertStep(getContext(), 5);
                    FAStatsUtil.reportEvent("warnguide_never_show");
                    StatisticManager.getInstance().onEvent("warn_guide_diss_never_select");
                } else {
                    FAStatsUtil.reportEvent("warnguide_delete");
                    StatisticManager.getInstance().onEvent("warn_guide_diss");
                }
                dismiss();
                break;
            case R.id.btn_open:
                // Turns on the master, pop and notification alert settings before dismissing; the
                // checkbox has no effect on this path.
                SettingConfig.getInstance().saveBooleanConfig(getContext(),
                        "key_switch_settings_alert_master", true);
                SettingConfig.getInstance().saveBooleanConfig(getContext(),
                        "key_switch_settings_alert_pop",   true);
                SettingConfig.getInstance().saveBooleanConfig(getContext(),
                        "key_switch_settings_alert_notification",
                        true);
                FAStatsUtil.reportEvent("warnguide_enable");
                StatisticManager.getInstance().onEvent("warn_guide_open");
                dismiss();
                break;
        }
    }


}
