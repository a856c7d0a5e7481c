/*
 * Popup that guides the user to the lock screen, built from a context passed to the constructor.
 * Setup inflates the layout, binds the close image and open button, sets the content and reports
 * two show events, so both events fire once per constructed popup rather than once per display.
 * The open button reads the guide step, logs enable events to three reporters and enables the lock
 * screen with the stored context. The close icon only dismisses.
 */
package com.ralsalia.weather.ui.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.joylockscreen.LockScreenFacade;
import com.ralsadex.joylockscreen.utils.LockScreenFAStatsUtil;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.util.SharePreferenceUtils;

public class PopLockScreenGuide2 extends BasePopupWindow {

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.btn_open)
    Button btnOpen;


    private Context context3;

    public PopLockScreenGuide2(Context context) {
        super(context);
        // Stored so the click handler can read preferences and enable the lock screen without
        // taking a context from a view.
        this.context3 = context;
        setOutsideTouchable(false);
        setupWindow();
    }

    private void setupWindow() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pop_lockscreen_guide, null);
        ButterKnife.bind(this, v);
        setContentView(v);
        // These events are sent during construction, before the window is shown.
        StatisticManager.getInstance().onEvent("page_lockScreenGuide_show");
        StatisticManager.getInstance().onEvent("lock_screen_guide_pv");
    }

    @OnClick({R.id.btn_open, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_open:

                int val = SharePreferenceUtils.getInstance().getInt(
                        context3,
                        "weather_lockscreen_guide_step",0
                );
                // the decremented step is not stored
                if (val > 1) {
                    val--;
                }
                LockScreenFAStatsUtil.logEvent("page_lockScreenGuide_enable");
                StatisticManager.getInstance().onEvent("lock_screen_guide_open");
                FAStatsUtil.reportEvent("page_pop_lockGuided_next");
                LockScreenFacade.getInstance().enableLockScreen(context3,true);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
