/*
 * Shows a scrollable recommendation feed, configured from remote settings, inside a ScrollView.
 * initView must run before initData. initData reads the page URL and placement from
 * AdvancedConfigHelper, configures and sizes the widget, sends item clicks to an external browser
 * and starts the first fetch. After that, refresh fetches again and scrollToTop resets the
 * ScrollView. The host can follow vertical scrolling through NewsScrollListener.
 */
package com.ralsalia.weather.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.TaboolaEventListener;
import com.cyratra.android.utils.SdkDetailsHelper;
import com.ralsalia.cloudconfig.config.advancedConfig.AdvancedConfigHelper;
import com.ralsalia.cloudconfig.module.TaboolaFeedConfig;
import com.ralsalia.spacebase.base.BaseFragment;
import com.ralsalia.weather.R;
import com.ralsalia.weather.constants.TaboolaConstants;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.OpenThirdPartyActivityUtils;

import java.util.HashMap;

public class DetailFeedFragment extends BaseFragment {

    /**
     * Bound in initView and null until then, which refresh checks for.
     */
    private TaboolaWidget taboolaWidget;
    private ScrollView scrollViewNews;
    private String sourceUrl;
    public static DetailFeedFragment newInstance() {
        return new DetailFeedFragment();
    }

    /**
     * Receives the ScrollView's new vertical offset in pixels on each scroll change, on API 23 and
     * above only.
     */
    public interface NewsScrollListener {
        void onScrolled(int scrollY);
    }

    /**
     * Read on every scroll event, so it can be set or replaced before or after initData.
     */
    private NewsScrollListener scrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    protected void initView(View view) {
        taboolaWidget = view.findViewById(R.id.taboolaWidget);
        scrollViewNews = view.findViewById(R.id.scrollViewNews);
    }

    @Override
    protected void initData() {
        TaboolaFeedConfig taboolaFeedConfig = AdvancedConfigHelper.getTaboolaFeedConfig();
        LogUtils.v("DetailFeedFragment","load taboola config = %s ",taboolaFeedConfig.toString());
        String page_url = taboolaFeedConfig.getPage_url();
        String placement_id = taboolaFeedConfig.getPlacement_id();

        // The widget is fully configured, including extras and the event listener, before
        // fetchContent below, so the first request uses these settings.
        taboolaWidget.setPublisher(TaboolaConstants.networkId)
                .setPageType(TaboolaConstants.itemType)
                .setPageUrl(page_url) //达到fetchContent直接去指定URL加载
                .setPlacement(placement_id)
                .setMode(TaboolaConstants.feedName)
                .setTargetType("mix")
                .setInterceptScroll(true);
        HashMap<String, String> extraProperties = new HashMap<>();
        extraProperties.put("allowNonOrganicClickOverride", "true");
        extraProperties.put("useOnlineTemplate", "true"); // 　模板互联网加载
        extraProperties.put("enableHorizontalScroll", "true"); // 允许横向滚动
        extraProperties.put("allowNonOrganicClickOverride", "true"); // 允许非自然搜索的事件点击
        taboolaWidget.setExtraProperties(extraProperties);
        taboolaWidget.setInterceptScroll(true);
        taboolaWidget.setProgressBarEnabled(true);
        taboolaWidget.setProgressBarDuration(1f);
        taboolaWidget.setProgressBarColor(Color.MAGENTA);

        //taboola Feed 高度设为屏幕高度的两倍
        int taboolaWidgetHeight = SdkDetailsHelper.getDisplayHeight(mActivity);
        // Example: a display height of 1920 px gives a widget height of 3840 px.
        taboolaWidget.getLayoutParams().height = taboolaWidgetHeight * 2;

        taboolaWidget.setTaboolaEventListener(new TaboolaEventListener() {
            @Override
            public boolean taboolaViewItemClickHandler(String itemId, boolean isOrganic) {
                // Every clicked item, organic or not, is opened by its itemId in a browser through
                // OpenThirdPartyActivityUtils.
                OpenThirdPartyActivityUtils.openBrowser(mActivity,itemId);
                return false;
            }

            @Override
            public void taboolaViewResizeHandler(TaboolaWidget taboolaView, int height) {

            }
        });

        taboolaWidget.fetchContent();

        // View.setOnScrollChangeListener exists only from API 23, so older devices never call
        // scrollListener.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            scrollViewNews.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollListener != null) {
                    scrollListener.onScrolled(scrollY);
                }
            });
        }
    }

    public void setSourceUrl(String url) {
        sourceUrl = url;
    }

    /**
     * Fetches content again with the current widget settings, and does nothing if called before
     * initView.
     */
    public void refresh() {
        if (taboolaWidget != null) {
            taboolaWidget.fetchContent();
        }
    }

    /**
     * Scrolls to the top-left corner, and does nothing before the view is bound.
     */
    public void scrollToTop() {
        if (scrollViewNews != null) {
            scrollViewNews.scrollTo(0, 0);
        }
    }

    public void setScrollListener(NewsScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
