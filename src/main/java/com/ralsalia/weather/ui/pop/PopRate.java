/*
 * Shows a rating popup with a star bar, a title that follows the star count, a rate button and a
 * close button. The constructor inflates the layout, binds the views and sets the bar to zero
 * stars. Each star change rounds the rating into starRating and refreshes the title. Pressing rate
 * logs events tagged by source, sends four or five stars to the store listing and fewer to the
 * feedback screen, logs the chosen star label, then dismisses.
 */
package com.ralsalia.weather.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.settings.feedback.FeedbackActivity;
import com.ralsadex.settings.utils.SettingUtil;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.constants.StatisticData;

public class PopRate extends BasePopupWindow {

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btnRate)
    Button btnRate;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Starts at 5 even though the bar is shown empty, so pressing rate without touching the bar
     * counts as five stars and opens the store.
     */
    private int starRating = 5;
    /**
     * Picks the statistic event logged on rate: 0 and 1 log different events, and any other value
     * logs neither.
     */
    private int source = 0;

    public void setSource(int source) {
        this.source = source;
    }

    public PopRate(Context context) {
        super(context);
        setOutsideTouchable(false);
        setupWindow();
    }

    private void setupWindow() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ppw_rate, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        setupRatingBar();
    }

    private void setupRatingBar() {
        // The listener is attached after this reset, so the reset changes neither starRating nor
        // the title.
        ratingBar.setRating(0);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(((bar, rating, fromUser) -> {
            // With a step size of 1 the rating is whole; for example 3.0 rounds to 3, which later
            // picks the logged label.
            starRating = Math.round(rating);
            updateTitle(starRating);
        }));
    }

    private void updateTitle(int rating) {
        // Values outside 0 to 5 match no case and leave the title unchanged.
        switch (rating) {
            case 0:
                tvTitle.setText("");
                break;
            case 1:
                tvTitle.setText(resources.getString(R.string.hate_it));
                break;
            case 2:
                tvTitle.setText(resources.getString(R.string.dlike_it));
                break;
            case 3:
                tvTitle.setText(resources.getString(R.string.popwindow_add_commment));
                break;
            case 4:
                tvTitle.setText(resources.getString(R.string.like_it));
                break;
            case 5:
                tvTitle.setText(resources.getString(R.string.popwindow_star_dec));
                break;
        }

    }

    @OnClick({R.id.btnRate, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnRate:
                if (source == 0) {
                    StatisticManager.getInstance().onEvent("page_pop_praise_ma_gp");
                } else if (source == 1) {
                    StatisticManager.getInstance().onEvent("page_pop_praise_fb_gp");
                }
                // High ratings go to the store, low ones to the feedback screen
                if (starRating >= 4) {
                    SettingUtil.openInMarket(getContext());
                } else {
                    gotoFeedback();
                }
                Bundle bundle = new Bundle();
                // The star count is the array index; for example, a two-star rating logs
                // starRatingLabels[2].
                bundle.putString("rate_star", StatisticData.starRatingLabels[starRating]);
                StatisticManager.getInstance().logEvent("sidebar_version_rateus_popup_rate", bundle);
                StatisticManager.getInstance().onEvent("rate_popup_rate_click");
                dismiss();
                break;
            case R.id.iv_close:
                StatisticManager.getInstance().onEvent("rate_popup_diss");
                dismiss();
                break;
        }
    }

    /**
     * Casts the context to Activity for the slide transition, so the popup must be built with an
     * Activity context.
     */
    private void gotoFeedback() {
        Intent intent = new Intent(getContext(), FeedbackActivity.class);
        FAStatsUtil.reportEvent("sidebar_feedback_click");
        getContext().startActivity(intent);
        ((Activity) (getContext())).overridePendingTransition(R.anim.activity_right_in,
                R.anim.activity_left_out);
    }
}
