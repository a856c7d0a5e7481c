/*
 * Popup that guides the user to the lock screen feature, with got-it and close buttons. Got-it
 * reads the stored guide step (0 when absent), reports a next event and enables the lock screen
 * through LockScreenFacade before dismissing. Close only dismisses.
 */
package com.ralsalia.weather.ui.pop;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsadex.joylockscreen.LockScreenFacade;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.util.SharePreferenceUtils;

public class PopLockScreenGuide extends BasePopupWindow {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.gotit_btn)
    Button gotitBtn;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.star_parent)
    RelativeLayout starParent;
    private Context context2;


    @OnClick({R.id.gotit_btn, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gotit_btn:
                // The context comes from the clicked view and is kept in context2 for the
                // preference read and the enable call.
                context2 = view.getContext();
                int val = SharePreferenceUtils.getInstance().getInt(
                        context2,
                        "weather_lockscreen_guide_step",0
                );
                // the decremented step is not stored
                if (val > 1) {
                    val--;
                }
                FAStatsUtil.reportEvent("page_pop_lockGuided_next");
                LockScreenFacade.getInstance().enableLockScreen(context2,true);
                dismiss();
                break;
            case R.id.close_btn:
                // Close leaves the lock screen setting untouched and reports no event.
                dismiss();
                break;
        }
    }

    protected PopLockScreenGuide() {
        super(null);
    }
}
