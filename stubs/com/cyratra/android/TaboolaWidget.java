package com.cyratra.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBPlacementRequest;
import com.cyratra.android.api.TBRecommendationItem;
import com.cyratra.android.api.TBRecommendationRequestCallback;
import com.cyratra.android.api.TBRecommendationsRequest;
import com.cyratra.android.api.TBRecommendationsResponse;
import com.cyratra.android.api.TaboolaApi;
import com.cyratra.android.globalNotifications.GlobalNotificationReceiver;
import com.cyratra.android.listeners.TaboolaEventListener;

import java.util.HashMap;

/**
 * Stand-in for the news-recommendation SDK's feed widget: fetchContent loads the placement's
 * recommendations for the page URL through TaboolaApi and shows one row (thumbnail and title)
 * per item. A tap goes to the listener, and opens the item's url unless the listener handled it.
 */
public class TaboolaWidget extends LinearLayout {

    private static final int FEED_COUNT = 10;

    private String publisher;
    private String pageType;
    private String pageUrl;
    private String placement;
    private String targetType;
    private HashMap<String, String> extraProperties = new HashMap<>();
    private boolean progressBarEnabled;
    private int progressBarColor;
    private TaboolaEventListener taboolaEventListener;

    public TaboolaWidget(Context context) {
        this(context, null);
    }

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public TaboolaWidget setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    /**
     * The layout mode: every mode shows the same plain rows here.
     */
    public TaboolaWidget setMode(String mode) {
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        this.targetType = targetType;
        return this;
    }

    /**
     * The rows have no inner scrolling, so there is no scroll to intercept.
     */
    public TaboolaWidget setInterceptScroll(boolean interceptScroll) {
        return this;
    }

    public void setExtraProperties(HashMap<String, String> extraProperties) {
        this.extraProperties = new HashMap<>(extraProperties);
    }

    public void setProgressBarEnabled(boolean progressBarEnabled) {
        this.progressBarEnabled = progressBarEnabled;
    }

    /**
     * The bar shows for as long as the load takes.
     */
    public void setProgressBarDuration(float seconds) {
    }

    public void setProgressBarColor(int color) {
        this.progressBarColor = color;
    }

    public void setTaboolaEventListener(TaboolaEventListener listener) {
        this.taboolaEventListener = listener;
    }

    public void fetchContent() {
        removeAllViews();
        if (progressBarEnabled) {
            ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
            addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        TBRecommendationsRequest request = new TBRecommendationsRequest(pageUrl, pageType)
                .addPlacementRequest(new TBPlacementRequest(placement, FEED_COUNT).setTargetType(targetType));
        TaboolaApi.getInstance().fetch(publisher, request, extraProperties, new TBRecommendationRequestCallback() {
            @Override
            public void onRecommendationsFetched(TBRecommendationsResponse response) {
                removeAllViews();
                TBPlacement result = response.getPlacementsMap().get(placement);
                if (result != null) {
                    for (TBRecommendationItem item : result.getItems()) {
                        addView(buildRow(item));
                    }
                }
                GlobalNotificationReceiver.notify(TaboolaWidget.this, GlobalNotificationReceiver.EVENT_LOADED, null, 0);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (taboolaEventListener != null) {
                            taboolaEventListener.taboolaViewResizeHandler(TaboolaWidget.this, getHeight());
                        }
                        GlobalNotificationReceiver.notify(TaboolaWidget.this, GlobalNotificationReceiver.EVENT_RESIZED, null, 0);
                    }
                });
            }

            @Override
            public void onRecommendationsFailed(Throwable throwable) {
                removeAllViews();
                GlobalNotificationReceiver.notify(TaboolaWidget.this, GlobalNotificationReceiver.EVENT_FAILED, null, 0);
            }
        });
    }

    private View buildRow(TBRecommendationItem item) {
        final String url = item.getExtraDataMap().get("url");
        int padding = dp(8);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        ImageView thumbnail = new ImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(thumbnail, new LayoutParams(dp(96), dp(72)));
        Glide.with(getContext().getApplicationContext()).load(item.getThumbnailUrl()).into(thumbnail);
        TextView title = new TextView(getContext());
        title.setText(item.getExtraDataMap().get("name"));
        title.setPadding(padding, 0, 0, 0);
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(url);
            }
        });
        return row;
    }

    private void onItemClick(String url) {
        GlobalNotificationReceiver.notify(this, GlobalNotificationReceiver.EVENT_CLICKED, url, 0);
        // The second argument is always true in this stub, whereas the real SDK passes whether the
        // clicked item is organic; in both, a true return lets the widget open the url itself.
        if (taboolaEventListener == null || taboolaEventListener.taboolaViewItemClickHandler(url, true)) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
