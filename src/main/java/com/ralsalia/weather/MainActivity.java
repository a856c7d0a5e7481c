/*
 * Shows one pager page per saved city, read from the local weather repository, with a summary
 * header for the selected city, plus the news parts and the drawer. Intents, event-bus events,
 * weather broadcasts and activity results set pendingCityKey or pushIntent and then call
 * loadWeathers. That passes the repository's list to showWeathers, which rebuilds every page,
 * picks the index and calls showCity to fill the summary and resize the pager. The static
 * currentCityIndex is shared state, read by getSlidingView and other screens. onCreate makes the
 * presenter before anything that can reach showWeathers, and onDestroy undoes each registration
 * made in onCreate.
 */
package com.ralsalia.weather;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.common.eventbus.Subscriber;
import com.ralsadex.push.diagnosticlib.DiagnosticLib;
import com.ralsadex.settings.utils.SettingUtil;
import com.ralsalia.news.view.NewsBannerView;
import com.ralsalia.weather.adapter.FeedFragmentPageAdapter;
import com.ralsalia.weather.adapter.FeedPageAdapter;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.data.repository.LocalWeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherRepository;
import com.ralsalia.weather.event.CityManageEvent;
import com.ralsalia.weather.event.VipEvent;
import com.ralsalia.weather.helper.CommonHelper;
import com.ralsalia.weather.helper.RemindHelper;
import com.ralsalia.weather.life.MainActivityPresenter;
import com.ralsalia.weather.presenter.biz.DrawerBiz;
import com.ralsalia.weather.presenter.biz.IDrawerBiz;
import com.ralsalia.weather.presenter.biz.IDrawerView;
import com.ralsalia.weather.ui.ShareFragment;
import com.ralsalia.weather.ui.fragment.DetailFeedFragment;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.UnitUtils;
import com.ralsalia.weather.util.WeatherUtil;
import com.ralsalia.weather.view.DoubleRefreshLayout;
import com.ralsalia.weather.view.DoubleScrollView;
import com.ralsalia.weather.view.NewsRefreshHeader;
import com.ralsalia.weather.view.VerticalScollStatisHelper;
import com.ralsalia.weather.view.VerticalSlidingView;
import com.ralsalia.weather.view.WelcomeScreen2;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The weather app's home screen and launcher activity: one page of detail cards per saved city,
 * pull-to-refresh, the news parts driven by MainActivityPresenter, and the drawer.
 */
public class MainActivity extends AppCompatActivity implements IDrawerView {
    /**
     * Index of the city shown on the home screen; detail screens read the same city.
     */
    public static int currentCityIndex = 0;

    /**
     * 0 while the splash is showing, 1 once it has finished.
     */
    public int splashStatus = 1;

    ImageView ivTipsBottom;
    FrameLayout flTips;
    public LinearLayout titleBar;
    public TextView cityView;
    TextView shareView;
    public ImageView weatherIconView;
    public TextView temperatureView;
    public TextView conditionView;
    public TextView humidityView;
    public TextView windView;
    public TextView pressureView;
    public DoubleRefreshLayout refreshLayout;
    public DoubleScrollView newsContainer;
    ViewPager cityPager;
    public FrameLayout topNewsContainer;
    public NewsBannerView topNewsView;
    public LinearLayout newsLayout;
    public TextView backButton;
    public TextView weatherButton;
    public TextView detailButton;
    public ViewPager viewPager;
    FrameLayout backgroundLayout;
    FrameLayout splashContainer;
    DrawerLayout drawerLayout;
    TextView tempUnitView;
    TextView windUnitView;

    /**
     * Counts the news feeds the presenter sets up.
     */
    public VerticalScollStatisHelper feedHelper = new VerticalScollStatisHelper();

    /**
     * Released in onDestroy, only after the pages have dropped their animations and ads.
     */
    private Unbinder unbinder;
    /**
     * Created in onCreate after the first refresh call; the receiver, the event subscribers and
     * handleIntent are only set up afterwards, because showWeathers and handleIntent call into it.
     */
    private MainActivityPresenter presenter;
    private IDrawerBiz drawerBiz = new DrawerBiz();
    /**
     * Set only on a fresh start, so after the activity is recreated it stays null and onDestroy
     * skips releaseInterstitial.
     */
    private WelcomeScreen2 welcomeScreen;

    /**
     * The shown cities, in the stored order, and one page for each.
     */
    private final List<Weather> weathers = new ArrayList<>();
    /**
     * Kept parallel to weathers: page i shows weathers.get(i), and showWeathers rebuilds both
     * lists together.
     */
    private final List<VerticalSlidingView> pages = new ArrayList<>();
    /**
     * The city to show once the weathers are loaded (newCityKey of an intent or a result).
     */
    private String pendingCityKey;
    /**
     * True while LocateActivity was opened because no city is saved.
     */
    private boolean locating;
    /**
     * An intent whose push extras open a detail screen once the weathers are loaded.
     */
    private Intent pushIntent;

    /**
     * Registered in onCreate for the weather action and unregistered in onDestroy.
     */
    private final BroadcastReceiver weatherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every weather broadcast ends a running refresh: the data came, or the request timed
            // out; the stored weather is shown again in both cases.
            refreshLayout.finishRefresh();
            loadWeathers();
        }
    };

    /**
     * A city key from the city manager becomes pendingCityKey, so the reload lands on that city
     * instead of the current index.
     */
    private final Subscriber<CityManageEvent> cityManageSubscriber = event -> {
        // "refresh" means the list was reordered; any other key is the city to show.
        if (!"refresh".equals(event.getLocationKey())) {
            pendingCityKey = event.getLocationKey();
        }
        loadWeathers();
    };

    /**
     * Only the pages of the last rebuild are updated; later rebuilds make new pages from scratch.
     */
    private final Subscriber<VipEvent> vipSubscriber = event -> {
        for (VerticalSlidingView page : pages) {
            page.updateAdCards();
        }
    };

    /**
     * An intent that brings the home screen to the front, from outside an activity too.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a context that is not an activity start it, and CLEAR_TOP removes the
        // activities above an existing instance in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Same intent as createIntent.
     */
    public static Intent getLaunchIntent(Context context) {
        return createIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        // The consent check is told whether the build's channel is the google one.
        DiagnosticLib.startConsentCheck(this, "google".equals(SettingUtil.getChannel()));
        CommonHelper.getInstance().checkVersionUpgrade();

        // A swipe runs showCity, so the summary, the animations and the pager height follow the
        // visible page.
        cityPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCity(position);
            }
        });
        // With the news feed on, the presenter's listener refreshes the news and the weather.
        refreshLayout.setRefreshHeader(new NewsRefreshHeader(this));
        refreshLayout.setOnRefreshListener(layout -> refreshWeather());
        // At this point weathers is still empty, so only the drawer's unit labels are set and
        // showWeathers is not reached, which is why no presenter is needed yet.
        refresh();

        presenter = new MainActivityPresenter(this, this, new Handler());
        presenter.init(getIntent());
        // Status 1 locks the drawer closed; every other status unlocks it.
        presenter.setScreenStatusChangeListener(status -> drawerLayout.setDrawerLockMode(status == 1
                ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED));
        presenter.registerNotifications();
        detailButton.setOnClickListener(view -> presenter.onBackToTop(view));

        // Registered after the presenter exists, because a broadcast reloads the weathers and
        // showWeathers may call presenter.openDetailFromPush.
        registerReceiver(weatherReceiver, new IntentFilter("com.ralsalia.weather.action.WEATHER_BROADCAST"));
        EventbusCenter.getInstance().register(CityManageEvent.class, cityManageSubscriber);
        EventbusCenter.getInstance().register(VipEvent.class, vipSubscriber);

        // Runs after the presenter is set up, since it may call presenter.openUrl and its load may
        // open a detail screen through the presenter.
        handleIntent(getIntent());
        // The splash shows only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            welcomeScreen = new WelcomeScreen2(this, splashContainer);
            welcomeScreen.restartSplash();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        presenter.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Shows the city an intent names and opens what it asks for.
     */
    private void handleIntent(Intent intent) {
        // newCityKey wins; city_key is read only when newCityKey is missing or empty. With
        // neither, pendingCityKey becomes null and showWeathers keeps currentCityIndex.
        String cityKey = intent.getStringExtra("newCityKey");
        if (TextUtils.isEmpty(cityKey)) {
            cityKey = intent.getStringExtra("city_key");
        }
        pendingCityKey = cityKey;
        // Kept until a load yields at least one city; showWeathers then hands it to the presenter
        // once and clears it.
        pushIntent = intent;
        String alertUrl = intent.getStringExtra("alert_url");
        // The alert URL opens only for the notification-click action and only when it is not
        // empty.
        if ("tctweather.action.click.notification".equals(intent.getAction()) && !TextUtils.isEmpty(alertUrl)) {
            presenter.openUrl(this, alertUrl);
        }
        if (intent.getBooleanExtra("temp_to_citymanager", false)) {
            drawerBiz.openCityManager(this);
        }
        loadWeathers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null before any page exists or when currentCityIndex is past the last page.
        VerticalSlidingView page = getSlidingView();
        if (page != null) {
            page.getHeadView().resumeAnimation();
        }
    }

    @Override
    protected void onPause() {
        // The current page's animation is paused before super.onPause.
        VerticalSlidingView page = getSlidingView();
        if (page != null) {
            page.getHeadView().pauseAnimation();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    /**
     * Called by the splash screen when it goes away: the popups that wait for the home screen.
     */
    public void onSplashFinished() {
        // The remind and rate popups are anchored on drawerLayout, as is the presenter.
        splashStatus = 1;
        presenter.setAnchorView(drawerLayout);
        RemindHelper.getInstance().showRemindIfNeeded(this, drawerLayout);
        CommonHelper.getInstance().showRatePopIfNeeded(this, "pop_rate", drawerLayout);
    }

    /**
     * Reads the saved cities and their weather through the repository and shows them; with no
     * saved city, the city search opens.
     */
    private void loadWeathers() {
        WeatherRepository repository = WeatherRepository.getInstance(LocalWeatherDataSource.getInstance());
        repository.setStale(true);
        repository.getWeathers(new WeatherDataSource.GetWeathersCallBack() {
            @Override
            public void onWeathersLoaded(WeatherSet weatherSet) {
                showWeathers(weatherSet.getWeatherList());
            }

            @Override
            public void onLoadFailed(String msg) {
                showWeathers(new ArrayList<Weather>());
                // The flag keeps a second failing load from opening LocateActivity again before
                // its result returns; onActivityResult clears it.
                if (!locating && !isFinishing()) {
                    locating = true;
                    // The located city becomes the first one, when the location may be read.
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        DataManager.getInstance().startMIELocate();
                    }
                    // Its result comes back to onActivityResult, where the locating flag decides
                    // whether an empty list ends the app.
                    startActivityForResult(new Intent(MainActivity.this, LocateActivity.class), 0);
                }
            }
        });
    }

    private void showWeathers(List<Weather> list) {
        // The repository callback can arrive after the activity is destroyed, when the views and
        // pages are no longer usable.
        if (isDestroyed()) {
            return;
        }
        // The outgoing pages release their head animations and ads before they are dropped and
        // replaced.
        for (VerticalSlidingView page : pages) {
            page.getHeadView().releaseAnimation();
            page.releaseAd();
        }
        // The repository clears its set on the next load, so the weathers are copied.
        weathers.clear();
        weathers.addAll(list);
        pages.clear();
        List<String> names = new ArrayList<>();
        UnitBean unit = getUnitBean();
        for (Weather weather : weathers) {
            VerticalSlidingView page = new VerticalSlidingView(this);
            page.setWeatherData(weather, unit);
            // Tapping a page's head scrolls the news container to its bottom.
            page.getHeadView().setHeadClickListener(() -> newsContainer.scrollToBottom());
            pages.add(page);
            names.add(weather.getCity().getCityName());
        }
        // Starts from the current index; a city whose location key equals pendingCityKey overrides
        // it, and if several match, the last one wins. Example: three cities, currentCityIndex 2,
        // key matches city 0, so index is 0.
        int index = currentCityIndex;
        for (int i = 0; pendingCityKey != null && i < weathers.size(); i++) {
            if (pendingCityKey.equals(weathers.get(i).getCity().getLocationKey())) {
                index = i;
            }
        }
        // Cleared so later reloads, such as a broadcast, keep the city the user swiped to.
        pendingCityKey = null;
        // Clamps a stale index: with three cities and index 2, a reload that returns two cities
        // gives min(2, 1) = 1; an empty list gives 0.
        index = weathers.isEmpty() ? 0 : Math.min(index, weathers.size() - 1);
        // The adapter gets its own copy, so the next rebuild's pages.clear() does not empty the
        // list the adapter holds.
        cityPager.setAdapter(new FeedPageAdapter(new ArrayList<View>(pages), names));
        cityPager.setCurrentItem(index, false);
        // Called directly instead of relying on the page listener to set the summary and height.
        showCity(index);
        if (pushIntent != null && !weathers.isEmpty()) {
            presenter.openDetailFromPush(this, pushIntent, weathers.get(index));
            pushIntent = null;
        }
    }

    /**
     * Makes the page at position the current city: the title, the summary and the pager's height.
     */
    private void showCity(int position) {
        // Only the selected page animates; every other page is paused.
        for (int i = 0; i < pages.size(); i++) {
            if (i == position) {
                pages.get(i).getHeadView().resumeAnimation();
            } else {
                pages.get(i).getHeadView().pauseAnimation();
            }
        }
        // Stored even when position has no weather, e.g. 0 for an empty list, so getSlidingView
        // then returns null.
        currentCityIndex = position;
        // With no city or no current conditions, only the city name (or empty text) is set; the
        // other summary views keep their old text and the pager keeps its old height.
        if (position >= weathers.size() || weathers.get(position).getCurrent() == null) {
            cityView.setText(position < weathers.size() ? weathers.get(position).getCity().getCityName() : "");
            return;
        }
        Weather weather = weathers.get(position);
        Current current = weather.getCurrent();
        UnitBean unit = getUnitBean();
        cityView.setText(weather.getCity().getCityName());
        weatherIconView.setImageResource(IconBackgroundUtil.getIconGP1(current.getWeatherIcon()));
        temperatureView.setText(UnitUtils.getFormatTempText(unit.isUnitC(), current.getTemperature()));
        conditionView.setText(current.getWeatherText());
        humidityView.setText(getString(R.string.label_humidity) + " " + current.getHumidity()
                + getString(R.string.label_humidity_unit));
        windView.setText(UnitUtils.getWindUnit(getResources(), unit.isUnitKm(), current.getWindSpeed()));
        pressureView.setText(current.getPressure() + " " + current.getPressure_unit());
        // A pager inside the scroll view has no height of its own: it takes the current page's.
        View page = pages.get(position);
        // Before layout the pager's width is 0, so the screen width is used to measure the page.
        int width = cityPager.getWidth() > 0 ? cityPager.getWidth() : getResources().getDisplayMetrics().widthPixels;
        // UNSPECIFIED height lets the page report its full height; a page measuring 2400 px makes
        // the pager 2400 px tall, and the outer scroll view scrolls it.
        page.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = cityPager.getLayoutParams();
        params.height = page.getMeasuredHeight();
        cityPager.setLayoutParams(params);
    }

    /**
     * Built fresh on each call from the current settings, so a unit change shows on the next
     * rebuild.
     */
    private UnitBean getUnitBean() {
        return new UnitBean().setUnitC(WeatherUtil.isUnitC(this)).setUnitKm(CommonUtils.loadWindUnitSettings(this))
                .setIs24hourFormat(CommonUtils.is24HourFormat(this));
    }

    /**
     * Fetches every saved city again; the weather broadcast shows the new data.
     */
    public void refreshWeather() {
        // When online, nothing stops the refresh indicator here; the weather broadcast's receiver
        // does that. When offline, it is stopped right away after the toast.
        if (NetworkStatus.getConnectedStatus(this)) {
            DataManager.getInstance().updateAllWeather(false);
        } else {
            Toast.makeText(this, R.string.locate_connect_error, Toast.LENGTH_LONG).show();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Title bar and drawer entries.
     */
    public void onViewClicked(View view) {
        // Menu and share return before the drawer is closed; every other entry falls through to
        // closeDrawers.
        switch (view.getId()) {
            case R.id.tv_menu:
                drawerLayout.openDrawer(GravityCompat.START);
                return;
            case R.id.tv_add_city:
            case R.id.tv_drawer_city_manager:
                drawerBiz.openCityManager(this);
                break;
            case R.id.tv_share:
                // Sharing needs at least one city page; without one the tap does nothing.
                if (!pages.isEmpty()) {
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity's state was saved, instead of throwing.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_share,
                            ShareFragment.newInstance(ShareFragment.TYPE_CARD), ShareFragment.class.getName())
                            .addToBackStack(null).commitAllowingStateLoss();
                }
                return;
            case R.id.tv_drawer_settings:
                drawerBiz.openSettings(this);
                break;
            case R.id.tv_drawer_customize:
                drawerBiz.openCustomize(this);
                break;
            case R.id.tv_drawer_alarm:
                drawerBiz.openAlarmSettings(this);
                break;
            case R.id.tv_drawer_temp_unit:
                // Passes the current unit, and refresh then rebuilds the pages in the new unit;
                // the wind entry works the same way.
                drawerBiz.changeTemperatureUnit(this, WeatherUtil.isUnitC(this));
                refresh();
                break;
            case R.id.tv_drawer_wind_unit:
                drawerBiz.changeWindSpeedUnit(this, CommonUtils.loadWindUnitSettings(this));
                refresh();
                break;
            case R.id.tv_drawer_version_info:
                drawerBiz.openVersionInfo(this);
                break;
            case R.id.tv_drawer_about:
                drawerBiz.openAbout2(this);
                break;
            case R.id.tv_drawer_feedback:
                drawerBiz.openFeedback(this);
                break;
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Shows the units in the drawer and the weather in them.
     */
    @Override
    public void refresh() {
        UnitBean unit = getUnitBean();
        tempUnitView.setText(getString(R.string.main_temp_unit, getString(unit.isUnitC()
                ? R.string.label_temp_unit_celsius : R.string.label_temp_unit_fahrenheit)));
        windUnitView.setText(getString(R.string.main_wind_unit, getString(unit.isUnitKm()
                ? R.string.label_wind_unit_km : R.string.label_wind_unit_mi_rel)));
        if (!weathers.isEmpty()) {
            // A copy is passed because showWeathers clears weathers before adding the list;
            // passing weathers itself would empty it and show no cities.
            showWeathers(new ArrayList<>(weathers));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
        // Read before the flag is reset, so the result can still tell whether it came from the
        // locate screen.
        boolean fromLocate = locating;
        locating = false;
        // 4097: a city was chosen in the city manager or the city search; 4114 with newCityKey: a
        // city was added through the city manager; 4114 without one: leave the app.
        String cityKey = data == null ? null : data.getStringExtra("newCityKey");
        if ((resultCode == 4097 || resultCode == 4114) && cityKey != null) {
            pendingCityKey = cityKey;
            loadWeathers();
        } else if (resultCode == 4114 || (fromLocate && weathers.isEmpty())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open drawer first, then leaves the full-screen news, and only then goes
        // to the default handling.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (presenter.screenStatus == 1) {
            // Back from the full-screen news goes to the weather first.
            presenter.onBackToTop(titleBar);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Each registration made in onCreate is undone here, so no listener keeps this activity
        // alive.
        EventbusCenter.getInstance().unregister(CityManageEvent.class, cityManageSubscriber);
        EventbusCenter.getInstance().unregister(VipEvent.class, vipSubscriber);
        unregisterReceiver(weatherReceiver);
        presenter.unregisterNotifications();
        if (welcomeScreen != null) {
            welcomeScreen.releaseInterstitial();
        }
        // The same release as when showWeathers replaces pages, for the pages shown last.
        for (VerticalSlidingView page : pages) {
            page.getHeadView().releaseAnimation();
            page.releaseAd();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * The news feed on the news pager's current page.
     */
    public DetailFeedFragment getNewsFeed() {
        // Asks the news pager's adapter for the fragment at the pager's current item.
        return (DetailFeedFragment) ((FeedFragmentPageAdapter) viewPager.getAdapter())
                .getItem(viewPager.getCurrentItem());
    }

    public View getShareView() {
        return shareView;
    }

    public FrameLayout getBackgroundLayout() {
        return backgroundLayout;
    }

    /**
     * The current city's page.
     */
    public VerticalSlidingView getSlidingView() {
        // Null when there are no pages or the index is past the last one.
        return currentCityIndex < pages.size() ? pages.get(currentCityIndex) : null;
    }

    public View getBottomView() {
        return titleBar;
    }

    public int getCurrentPosition() {
        return currentCityIndex;
    }

    /**
     * The weather icon of each city, in page order.
     */
    public List<String> getWftList() {
        List<String> icons = new ArrayList<>();
        for (Weather weather : weathers) {
            // An empty string stands in for a city without current conditions, so the list stays
            // aligned with the pages.
            icons.add(weather.getCurrent() != null ? weather.getCurrent().getWeatherIcon() : "");
        }
        return icons;
    }

    /**
     * The part of the day (0 to 3) of each city, in page order.
     */
    public List<Integer> getCodeList() {
        List<Integer> codes = new ArrayList<>();
        for (Weather weather : weathers) {
            // Cities without current conditions get 0, so the list has one entry per page.
            codes.add(weather.getCurrent() != null ? CommonUtils.getDayUnit(weather.getCurrent()) : 0);
        }
        return codes;
    }
}
