/*
 * Shows a rate-us popup with a star button, a feedback button and a close button. The constructor
 * keeps the context, inflates the layout and binds the views. The star button opens the store
 * rating page and saves is_ratepop_show as true; feedback starts the feedback activity from the
 * application context; close only dismisses. Each branch dismisses the popup before it acts.
 */
package com.ralsalia.weather.ui.pop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.util.OpenThirdPartyActivityUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;

public class RatePopWindow extends BasePopupWindow {

    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.star_btn)
    Button starBtn;
    @BindView(R.id.feed_btn)
    Button feedBtn;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.five_star)
    ImageView fiveStar;
    @BindView(R.id.star_parent)
    RelativeLayout starParent;
    /**
     * Used for the store call and the preference write; the feedback path uses the application
     * context instead.
     */
    private Context context;

    public interface RateListener {

    }

    public RatePopWindow( Context context) {
        super(context);
        this.context=context;
        setOutsideTouchable(false);
        setupWindow();
    }

    void setupWindow() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.main_dialog_rate, null);
        ButterKnife.bind(this, root);
        setContentView(root);
    }
    public void openFeedback(Context context) {
        try {
            Intent intent = new Intent();
            // Names the feedback activity by class string under the current package, and the
            // new-task flag lets a non-Activity context start it.
            intent.setComponent(new ComponentName(context.getPackageName(), "com.ralsadex.settings.feedback.FeedbackActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.star_btn, R.id.feed_btn, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
               dismiss();
                break;
            case R.id.feed_btn:
                dismiss();
                openFeedback(WeatherApplication.getAppContext());
                FAStatsUtil.reportEvent("page_pop_requestGood_ma_feedback");
                break;
            case R.id.star_btn:
                dismiss();
                OpenThirdPartyActivityUtils.openGooglePlayRate(context);
                SharePreferenceUtils.getInstance().saveBoolean(context,
                        "is_ratepop_show", true);
                FAStatsUtil.reportEvent("page_pop_requestGood_ma_gp");
                break;
        }

    }
}
