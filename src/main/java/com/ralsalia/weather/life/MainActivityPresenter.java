/*
 * Drives the main weather screen's behavior outside of layout. It logs page-view and entry
 * statistics from launch intents and activity results, and routes push intents to a browser or a
 * detail screen. It also sets up the news pager, pull-to-refresh and the top-news carousel, and
 * toggles the weather views when the news feed is scrolled over them. init must run before
 * registerNotifications, because init creates the receiver that registration uses. Feed-widget
 * callbacks from that receiver end a pending pull-to-refresh.
 */
package com.ralsalia.weather.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.CollectionUtils;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.globalNotifications.GlobalNotificationReceiver;
import com.ralsalia.cloudconfig.config.CloudsConfigManager;
import com.ralsalia.cloudconfig.module.TaboolaTopNewsConfig;
import com.ralsalia.news.manager.INews;
import com.ralsalia.news.manager.TopNewsManager;
import com.ralsalia.news.module.NewsItem;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.adapter.FeedFragmentPageAdapter;
import com.ralsalia.weather.bean.HoursForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.citymanager.CityManagerActivity;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.constants.StatisticData;
import com.ralsalia.weather.constants.TaboolaConstants;
import com.ralsalia.weather.manager.PopWindowManager;
import com.ralsalia.weather.ui.activity.AirpollenDetailActivity;
import com.ralsalia.weather.ui.activity.DailyForecastDetailActivity;
import com.ralsalia.weather.ui.activity.New24hourDetailActivity;
import com.ralsalia.weather.ui.activity.SettingsActivity2;
import com.ralsalia.weather.ui.activity.WidgetCustomerActivity2;
import com.ralsalia.weather.ui.fragment.DetailFeedFragment;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.WeatherUtil;
import com.ralsalia.weather.view.NewsRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as MainActivity's presenter. It reads and writes the activity's view fields directly, so
 * those views must exist before init is called.
 */
public class MainActivityPresenter implements GlobalNotificationReceiver.OnGlobalNotificationsListener
        , IMainActivityLife {

    /**
     * Receives screen mode changes: 1 when the news feed has collapsed the weather views, 0 when
     * they are shown again.
     */
    public interface ScreenStatusChangeListener {
        void onStatusChanged(int status);
    }

    private MainActivity activity;
    private Context context;
    private Handler handler;
    private Resources resources;
    /**
     * Holds 0 while the weather views are shown and 1 after onDoubleScrolled has hidden them, but
     * only when a listener is set. The restore branch reads it to avoid restoring twice.
     */
    public int screenStatus = 0;

    /**
     * Shared by the plain home_pv events in trackIntentStats and onActivityResult.
     * onActivityResult clears it before logging.
     */
    private Bundle pvBundle = new Bundle();

    /**
     * Holds the feed pages in pager order. Indexes from the pager's current item and from
     * onPageSelected are looked up here, so it must match the adapter.
     */
    private List<DetailFeedFragment> fragments = new ArrayList<>();
    private FeedFragmentPageAdapter pageAdapter;
    /**
     * Holds the last selected page, used to pick the slide direction. It defaults to 0, the first
     * page.
     */
    int lastPagePosition;

    private GlobalNotificationReceiver notificationReceiver;
    private View anchorView;
    private ScreenStatusChangeListener screenStatusListener;


    public MainActivityPresenter(Context context, MainActivity activity, Handler handler) {
        this.activity = activity;
        this.context = context;
        this.handler = handler;
        this.resources = activity.getResources();
    }

    /**
     * Logs entry statistics first. Then it builds the news UI, which only happens when the cloud
     * switch is on, and creates the notification receiver. Top news loads last.
     */
    public void init(Intent intent) {
        trackIntentStats(intent);
        this.updateNewsVisibility();
        notificationReceiver = new GlobalNotificationReceiver();

        loadTopNews();
    }

    public void loadTopNews() {
        // Loading is skipped entirely when the home top-news setting is off, so the container
        // keeps whatever visibility the layout gave it.
        if (SettingConfig.getInstance().isHomeTopNewsActive(context)) {
            TopNewsManager manager = new TopNewsManager<>();
            manager.init2();
            manager.setConfig("Editorial Topnews Weather");
            // Reads the cloud configs once, before the request, and captures them in the callback.
            // A config change during loading is not seen.
            final List<TaboolaTopNewsConfig> configs = CloudsConfigManager.getInstance().getAdvancedConfigs(
                    "topnews_config", TaboolaTopNewsConfig.class);
            manager.loadNews(new INews.CallBack<NewsItem>() {
                @Override
                public void onSuccess(List<NewsItem> items) {
                    if (activity.topNewsContainer != null) {
                        activity.topNewsContainer.setVisibility(View.VISIBLE);
                    }
                    if (activity.topNewsView != null) {
                        if (!CollectionUtils.isEmpty(configs)) {
                            // Every non-null config whose position is "home" is applied and
                            // logged. If several match, the last one applied is the one left on
                            // the view, but each logs topnews_home_show.
                            for (TaboolaTopNewsConfig config : configs) {
                                if (config != null) {
                                    if (config.getPosition() != null && "home".equals(config.getPosition())) {
                                        activity.topNewsView.setTaboolaTopNewsConfig(config);
                                        String iconstyle = config.getIconstyle();
                                        Bundle args = new Bundle();
                                        args.putString("iconstyle", iconstyle);
                                        StatisticManager.getInstance().logEvent("topnews_home_show", args);
                                    }
                                }
                            }
                        }
                        // On a tap, resets the news container and turns off its scroll page-view
                        // so that tap is counted only as a home_topnews news_pv.
                        activity.topNewsView.setData(items, (newsItem -> {
                            activity.newsContainer.reset();
                            Bundle args = new Bundle();
                            args.putString("FROM", "home_topnews");
                            activity.newsContainer.setScrollNewsPv(false);
                            StatisticManager.getInstance().logEvent("news_pv", args);
                        }));
                        activity.topNewsView.setAutoPlaying(true);
                    }
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    @Override
    public void setAnchorView(View view) {
        anchorView = view;
        showPopWindow();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Needs init to have run first, since notificationReceiver is null until then.
     */
    public void registerNotifications() {
        notificationReceiver.registerNotificationsListener(this);
        notificationReceiver.registerReceiver(context);
    }

    public void unregisterNotifications() {
        notificationReceiver.unregisterNotificationsListener();
        notificationReceiver.unregisterReceiver(context);
    }

    public void onNewIntent(Intent intent) {
        trackIntentStats(intent);
    }

    private void showPopWindow() {
        PopWindowManager.getInstance().showPopWindow(activity, anchorView);
    }

    /**
     * Each call logs a plain home_pv first, then adds events based on the action and extras. It is
     * used for both the first launch intent and later ones from onNewIntent.
     */
    public void trackIntentStats(Intent intent) {
        StatisticManager.getInstance().logEvent("home_pv", pvBundle);
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case "com.ralsalia.weather.ACTION_MAIN_ACTIVITY_FROM":
                    StatisticManager.getInstance().onEvent("function_use");
                    // Only one key is checked. Each non-empty string found under a key is logged
                    // as its own event name.
                    String[] eventsKeys = {"com.ralsalia.weather.extra.EXTRA_START_ENTRY_MA_EVENT"};
                    for (String eventsKey : eventsKeys) {
                        String event = intent.getStringExtra(eventsKey);
                        if (!TextUtils.isEmpty(event)) {
                            StatisticManager.getInstance().onEvent(event);
                        }
                    }
                    break;
                // Opens the url from the bundle's "url" entry via openUrl. openUrl starts it with
                // request code 300, and onActivityResult logs that code's return as
                // back_lockscreen_topnews.
                case "com.ralsadex.joylockscreen.action.ACTION_UNLOCK_TO_NEWS":
                    Bundle bundle = intent.getBundleExtra("BUNDLE_NEWS");
                    if (bundle != null) {
                        String url = bundle.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            openUrl(activity, url);
                            Bundle args = new Bundle();
                            args.putString("FROM", "back_lockscreen_topnews");
                            StatisticManager.getInstance().logEvent("news_pv", args);
                        }
                    }
                    break;
            }
        }
        // Because of the else-if, the files entry wins. For example, filesenterweather="yesitis"
        // with startfrompush="true" logs only start_entry_ma_files and no push events.
        String filesentryweather = intent.getStringExtra("filesenterweather");
        if (!TextUtils.isEmpty(filesentryweather) && filesentryweather.equals("yesitis")) {
            StatisticManager.getInstance().onEvent("start_entry_ma_files");
        } else if ("true".equals(intent.getStringExtra("startfrompush"))) {
            FAStatsUtil.reportEvent("start_entry_ma_push");
            Bundle args = new Bundle();
            args.putString("FROM", "push");
            StatisticManager.getInstance().logEvent("home_pv", args);
            // The bundle is cleared between events, so enter_app carries only its own FROM value.
            args.clear();
            args.putString("FROM", "push");
            StatisticManager.getInstance().logEvent("enter_app", args);
        }

        // A non-empty channel name logs its own set of events, independent of the files and push
        // branches above.
        String channel_name = intent.getStringExtra("channel_name");
        if (!TextUtils.isEmpty(channel_name)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("channel_name", channel_name);
            StatisticManager.getInstance().logEvent("recommend_%s_enter", params);
            Bundle args = new Bundle();
            args.putString("FROM", "external_channel_files_enter_pv");
            StatisticManager.getInstance().logEvent("home_pv", args);
            args.clear();
            args.putString("FROM", "external_channel_files");
            StatisticManager.getInstance().logEvent("enter_app", args);
        }
    }

    /**
     * Trims the url, accepts only http or https, and starts a view intent only if some activity
     * can handle it. Any exception, including a parse failure, is printed and swallowed.
     */
    public void openUrl(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url.trim());
            if (!isWebUri(uri)) {
                LogUtils.logInfo("OpenThirdPartyActivityUtils", "unsupported url scheme");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            boolean isStarted = startActivityIfResolvable(activity, intent);
            if (!isStarted) {
                LogUtils.logInfo("OpenThirdPartyActivityUtils", "no browser");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean startActivityIfResolvable(Activity activity, Intent intent) {
        if (intent != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            // Request code 300 ties the browser's return to the back_lockscreen_topnews branch in
            // onActivityResult.
            activity.startActivityForResult(intent, 300);
            return true;
        }
        return false;
    }

    /**
     * Precedence is the wallpaper_user url, then wallpaper_logo, then the screen named by
     * startfrompush. Only the first non-empty one is acted on, and an unknown screen name does
     * nothing.
     */
    public void openDetailFromPush(Activity activity, Intent intent, @NonNull Weather weather) {
        String url = intent.getStringExtra("wallpaper_user");
        if (!TextUtils.isEmpty(url)) {
            startBrowser(activity, url);
        } else {
            String logo = intent.getStringExtra("wallpaper_logo");
            if (!TextUtils.isEmpty(logo)) {
                startBrowser(activity, logo);
            } else {
                String pushName = intent.getStringExtra("startfrompush");
                if (!TextUtils.isEmpty(pushName)) {
                    switch (pushName) {
                        case "New24hourDetailActivity":
                            Intent i = new Intent(activity, New24hourDetailActivity.class);
                            boolean isC = WeatherUtil.isUnitC(this.activity);
                            boolean isKm = CommonUtils.loadWindUnitSettings(this.activity);
                            boolean is24hourFormat = CommonUtils.is24HourFormat(this.activity);
                            // Passes the user's temperature unit, wind unit and clock format along
                            // in one UnitBean, so the detail screen does not read the settings
                            // itself.
                            i.putExtra("com.ralsalia.weather.extra.EXTRA_WEATHER_UNIT",
                                    new UnitBean().setUnitC(isC).setUnitKm(isKm).setIs24hourFormat(is24hourFormat));
                            if (weather != null) {
                                List<HoursForecast.Hour> hours = weather.getHoursForecast().getHours();
                                if (hours != null && hours.size() > 0) {
                                    // The hour list goes through a static field rather than the
                                    // intent. The screen is started only when that list is
                                    // non-empty, so an empty forecast opens nothing.
                                    New24hourDetailActivity.hours = hours;
                                    startActivityWithFlags(activity, i);
                                }
                            }
                            break;
                        case "AirpollenDetailActivity":
                            Intent airPollenDetailIntent = new Intent(activity, AirpollenDetailActivity.class);

                            //join airpollen detail activity fa event in MA status
                            FAStatsUtil.reportEvent("air_detail_entry_ma");

                            airPollenDetailIntent.putExtra("cityName", weather.getCity().getCityName());
                            Bundle bundle = new Bundle();
                            // The whole days forecast is sent as a Serializable under "airPollen".
                            // The city name goes as a separate extra.
                            bundle.putSerializable("airPollen", weather.getDaysForecast());
                            airPollenDetailIntent.putExtras(bundle);
                            startActivityWithFlags(activity, airPollenDetailIntent);
                            break;
                        case "CityManagerActivity":
                            startActivityWithFlags(activity, new Intent(activity, CityManagerActivity.class));
                            break;
                        case "DailyForecastDetailActivity":
                            startActivityWithFlags(activity, new Intent(activity, DailyForecastDetailActivity.class));
                            break;

                        case "SettingsActivity2Forecast":
                            Intent settingIntent = new Intent(activity, SettingsActivity2.class);
                            // key_page 1 picks which settings page opens. The case name suggests
                            // the forecast page, but only SettingsActivity2 reads this value.
                            settingIntent.putExtra("key_page", 1);
                            startActivityWithFlags(activity, settingIntent);
                            break;

                        case "WidgetCustomerActivity2":
                            startActivityWithFlags(activity, new Intent(activity, WidgetCustomerActivity2.class));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Logs a plain home_pv on every return. It adds a sourced home_pv for request code 300, which
     * openUrl uses, or for 301.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pvBundle.clear();
        StatisticManager.getInstance().logEvent("home_pv", pvBundle);
        if (requestCode == 300) {
            Bundle args = new Bundle();
            args.putString("FROM", "back_lockscreen_topnews");
            StatisticManager.getInstance().logEvent("home_pv", args);
        } else if (requestCode == 301) {
            Bundle args = new Bundle();
            args.putString("FROM", "home_topnews");
            StatisticManager.getInstance().logEvent("home_pv", args);
        }
    }

    /**
     * setFlags replaces any flags already on the intent.
     */
    private void startActivityWithFlags(Activity activity, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Like openUrl, it accepts only http or https, but it neither checks that a handler exists nor
     * catches errors. It also uses no request code, so its return is not tracked in
     * onActivityResult.
     */
    private void startBrowser(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        if (!isWebUri(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void updateNewsVisibility() {
        // The news layout, tabs and refresh header are built only when this cloud switch is on.
        // When it is off, the fragment list stays empty.
        boolean cloudsBoolSwitch = CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_news");
        LogUtils.logInfo("News", "is cloud switch open = %b", cloudsBoolSwitch);

        if (cloudsBoolSwitch) {
            activity.newsLayout.setVisibility(View.VISIBLE);

            setupNewsTabs();
            setupRefreshLayout();
        } else {
            activity.newsLayout.setVisibility(View.GONE);
        }
    }

    private void setupRefreshLayout() {
        NewsRefreshHeader header = new NewsRefreshHeader(activity);
        activity.refreshLayout.setRefreshHeader(header);
        activity.refreshLayout.setBackgroundColor(Color.WHITE);
        activity.refreshLayout.setPrimaryColors(new int[]{Color.WHITE});
        // Only pull-down refresh is left on. Load-more and overscroll effects are disabled.
        activity.refreshLayout.setEnableLoadMore(false);
        activity.refreshLayout.setEnableAutoLoadMore(false);
        activity.refreshLayout.setEnableOverScrollBounce(false);
        activity.refreshLayout.setEnableOverScrollDrag(false);
        activity.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // refresh current fragment, and the weather above it
            fragments.get(activity.viewPager.getCurrentItem()).refresh();
            activity.refreshWeather();
            StatisticManager.getInstance().onEvent("news_refresh");
        });
    }

    private void setupNewsTabs() {
        // setupPager must run before the newsContainer line below, because that line indexes the
        // fragments it creates.
        String[] titles = resources.getStringArray(R.array.news_tab_title);
        setupPager(titles);
        StatisticManager.getInstance().onEvent("news_show_total");

        activity.newsContainer.setFragment(fragments.get(activity.viewPager.getCurrentItem()));

        activity.newsContainer.setDoubleScrollListener((boolean doubleScrolled) -> {
            onDoubleScrolled(doubleScrolled);
        });

        // The back button and the weather button behave the same way and log the same events. They
        // differ only in the "way" value.
        activity.backButton.setOnClickListener(view -> {
            onBackToTop(view);
            Bundle args = new Bundle();
            args.putString("way", "title_back_key");
            StatisticManager.getInstance().logEvent("news_go_into_weather", args);
            args.clear();
            args.putString("FROM", "back_news");
            StatisticManager.getInstance().logEvent("home_pv", args);
            StatisticManager.getInstance().onEvent("topnews_home_details_back");
        });
        activity.weatherButton.setOnClickListener(view -> {
            onBackToTop(view);
            Bundle args = new Bundle();
            args.putString("way", "title_weather_icon");
            StatisticManager.getInstance().logEvent("news_go_into_weather", args);
            args.clear();
            args.putString("FROM", "back_news");
            StatisticManager.getInstance().logEvent("home_pv", args);
            StatisticManager.getInstance().onEvent("topnews_home_details_back");
        });
    }

    /**
     * true hides the weather views and title bar for a full-screen feed. false restores them only
     * if screenStatus is 1, so repeated false calls do nothing.
     */
    public void onDoubleScrolled(boolean doubleScrolled) {
        if (doubleScrolled) {
            setWeatherViewsVisible(false);

            if (screenStatusListener != null) {
                screenStatusListener.onStatusChanged(1);
                screenStatus = 1;
            }

            activity.titleBar.setVisibility(View.GONE);
        } else {
            if (screenStatus == 1) {
                setWeatherViewsVisible(true);
                if (screenStatusListener != null) {
                    screenStatusListener.onStatusChanged(0);
                }
                screenStatus = 0;
                activity.titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scrolls both the feed and its container to the top, then forces the weather mode back
     * without checking screenStatus first.
     */
    public void onBackToTop(View view) {
        activity.getNewsFeed().scrollToTop();
        activity.newsContainer.smoothScrollTo(0, 0);
        setWeatherViewsVisible(true);
        if (screenStatusListener != null) {
            screenStatusListener.onStatusChanged(0);
            screenStatus = 0;
        }
        activity.titleBar.setVisibility(View.VISIBLE);
    }

    private void setWeatherViewsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        activity.weatherIconView.setVisibility(visibility);
        activity.temperatureView.setVisibility(visibility);
        activity.conditionView.setVisibility(visibility);
        activity.cityView.setVisibility(visibility);
        activity.humidityView.setVisibility(visibility);
        activity.windView.setVisibility(visibility);
        activity.pressureView.setVisibility(visibility);
        // The detail button is the opposite of the others: shown in news mode and hidden in
        // weather mode.
        activity.topNewsView.setVisibility(visible ? View.VISIBLE : View.GONE);

        activity.detailButton.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The loop runs once, so exactly one fragment is created, from section 0. The feed helper is
     * reset first, so its feed count starts again before each addFeed.
     */
    private void setupPager(String[] titles) {
        // One args bundle is reused across all page-change events, and it is cleared before each
        // event is filled.
        final Bundle args = new Bundle();
        fragments.clear();

        activity.feedHelper.reset();
        for (int i = 0; i < 1; i++) {
            activity.feedHelper.addFeed(activity.feedHelper.getFeedCount());
            DetailFeedFragment fragment = DetailFeedFragment.newInstance();
            fragment.setSourceUrl(TaboolaConstants.sections[i]);
            fragments.add(fragment);
            // Pull-to-refresh is enabled only while the fragment reports scroll state 0, which
            // keeps pulls from firing in the middle of a scroll.
            fragment.setScrollListener((int state) -> {
                activity.refreshLayout.setEnableRefresh(state == 0);
            });
        }

        pageAdapter = new FeedFragmentPageAdapter(activity.getSupportFragmentManager(), fragments, titles);
        activity.viewPager.setAdapter(pageAdapter);
        activity.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                activity.newsContainer.setFragment(fragments.get(position));
                args.clear();
                // Reads the category label by page position, so the label array must have at least
                // as many entries as there are pages.
                args.putString("category", StatisticData.newsCategoryLabels[position]);
                StatisticManager.getInstance().logEvent("news_category_click", args);
                args.clear();
                // A position equal to the last one counts as right-to-left. For example, with
                // lastPagePosition 0, selecting page 0 logs from_right_to_left, and selecting page
                // 1 logs from_left_to_right.
                if (position > lastPagePosition) {
                    args.putString("direction", "from_left_to_right");
                } else {
                    args.putString("direction", "from_right_to_left");
                }
                StatisticManager.getInstance().logEvent("news_slide", args);
                lastPagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onWidgetLoaded(TaboolaWidget widget) {
        // Ends a pull-to-refresh started in setupRefreshLayout once a feed widget has loaded.
        activity.refreshLayout.finishRefresh();
    }

    @Override
    public void onWidgetLoadFailed(TaboolaWidget widget, int errorCode) {
    }

    @Override
    public void onWidgetResized(TaboolaWidget widget) {

    }

    @Override
    public void onItemClicked(TaboolaWidget widget, String clickUrl) {
        // Also ends any running refresh when a widget item is clicked. A failed load does not end
        // it.
        activity.refreshLayout.finishRefresh();
    }

    /**
     * Without a listener, onDoubleScrolled still hides the views but leaves screenStatus at 0.
     */
    public void setScreenStatusChangeListener(ScreenStatusChangeListener screenStatusChangeListener) {
        this.screenStatusListener = screenStatusChangeListener;
    }
}
