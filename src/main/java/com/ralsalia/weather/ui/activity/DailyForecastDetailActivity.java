/*
 * Shows one city's multi-day forecast. A horizontal list of days sits above sunrise, temperature,
 * feels-like, wind, UV, air quality, moon phase and precipitation panels for the selected day,
 * with a native ad below. onCreate binds the views, then fetches weathers from the local
 * repository for the city at MainActivity.currentCityIndex. The fetch callback stores that city's
 * day list and builds the list. Tapping a day updates selectedIndex, repaints the panels through
 * refreshDayDetail and calls loadAd again. Display units come from the launching intent or from
 * stored preferences, and the activity supplies its views and kind to DetailShareFragment for
 * sharing.
 */
package com.ralsalia.weather.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.weatherAd.CommonAdStatisticsDelegate;
import com.ralsalia.weather.ad.weatherAd.LoadConfig;
import com.ralsalia.weather.ad.weatherAd.MibcCloudSwitch;
import com.ralsalia.weather.ad.weatherAd.NativeAdConfig;
import com.ralsalia.weather.ad.weatherAd.NativeAdManager;
import com.ralsalia.weather.ad.weatherAd.WeatherAdLoadStrategyV4;
import com.ralsalia.weather.adapter.DailyForecastRecycleAdapter;
import com.ralsalia.weather.adapter.RecycleViewSpaceItemDecoration;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.data.repository.LocalWeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherRepository;
import com.ralsalia.weather.helper.XHelper;
import com.ralsalia.weather.notification.WeatherNotificationManager;
import com.ralsalia.weather.provider.DBHelper;
import com.ralsalia.weather.ui.fragment.DetailShareFragment;
import com.ralsalia.weather.ui.ShareFragment;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.util.UIUtils;
import com.ralsalia.weather.util.UnitUtils;
import com.ralsalia.weather.view.LiquidView;
import com.ralsalia.weather.view.SunRiseView;

import java.util.List;

public class DailyForecastDetailActivity extends AppCompatActivity implements DetailShareFragment.ShareFragmentInterface{

    /**
     * Index into dayList of the day whose details are shown; it starts at the first day (today)
     * and only the list's tap handler changes it.
     */
    private int selectedIndex = 0;

    private RecyclerView forecastRecycler;
    private TextView locationTv;

    private ImageView currentIconIv;
    private TextView selectedPhraseTv;

    private TextView selectedTempTv;
    private TextView feelsLikeTv;
    private TextView windSpeedTv;
    private TextView uvIndexTv;
    private TextView aqiTv;
    private TextView moonPhaseTv;
    private ImageView shareIv;

    private SunRiseView sunRiseView;
    private Resources resources;

    private FrameLayout adContainer;
    private View bottomAdLine;
    private NativeAdManager nativeAdManager;

    private UnitBean unitBean;

    private  WeatherRepository weatherRepository;
    private List<DaysForecast.Day> dayList;

    /**
     * Set to a new fragment on each share tap; fragmentManager is cached once in onCreate.
     */
    private DetailShareFragment shareFragment = null;
    private FragmentManager fragmentManager = null;

    /**
     * Makes the scroll listener log the slide event at most once per activity instance.
     */
    private boolean slideStatsSent;

    /**
     * Created lazily by the first loadAd call, then reused on every later reload.
     */
    private CommonAdStatisticsDelegate adStatisDelegate;

    private LinearLayout statusBarLayout;
    private ImageView backButton;

    private LiquidView rainView;
    private LiquidView snowView;
    private LiquidView iceView;
    private TextView totalLiquidTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_forecast_detail);
        fragmentManager = getSupportFragmentManager();
        resources = getResources();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices get a black status bar
        // tint instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // layout under the status bar with dark status bar icons
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            UIUtils.setStatusBarTint(this, Color.BLACK);
        }

        // initViews runs first because the weather callback and setupForecastList write into the
        // view fields it binds.
        initViews();
        loadWeather();
        loadAd();
        checkResidentClick();
        FAStatsUtil.reportEvent("daily_forecast_entry_ma");
    }

    /**
     * When launched with the resident_left_icon_click extra set, stores false under the widget
     * notification key, then refreshes the notification so it picks up the new value.
     */
    private void checkResidentClick() {
        if(getIntent()==null) {
            return ;
        }
        boolean resident_click = getIntent().getBooleanExtra("resident_left_icon_click", false);
        if(resident_click) {
            SharePreferenceUtils.getInstance().saveBoolean(this, "weather_widget_custom_notification_point", false);
            WeatherNotificationManager.getInstance().refreshNotification(DailyForecastDetailActivity.this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // nativeAdManager exists only once loadAd has created it, which never happens for
        // purchased users, so it may be null here.
        if (nativeAdManager != null) {
            nativeAdManager.setmIsFront(true);
            nativeAdManager.refreshAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAdManager != null) {
            nativeAdManager.setmIsFront(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first event of a held key. It returns result code
        // 4096, the same as the back button, and returning true keeps the default back handling
        // from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(4096);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {

        statusBarLayout = (LinearLayout) findViewById(R.id.detail_status_bar);
        // Sizes the spacer to the status bar height, because on API 23 and up the content is laid
        // out under the status bar. The cast requires the spacer's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarLayout.getLayoutParams();
        params.height = UIUtils.getStatusHeight(this);
        statusBarLayout.setLayoutParams(params);

        backButton = (ImageView) findViewById(R.id.widget_custom_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(4096);
                finish();
            }
        });

        forecastRecycler = (RecyclerView) findViewById(R.id.daily_forcast_rv);
        locationTv = (TextView) findViewById(R.id.daily_fore_location_tv);

        sunRiseView = (SunRiseView) findViewById(R.id.daily_forecast_srv);

        currentIconIv = (ImageView) findViewById(R.id.current_day_weather_icon);
        selectedPhraseTv = (TextView) findViewById(R.id.selected_day_weather_tv);

        selectedTempTv = (TextView) findViewById(R.id.select_day_temp_tv);
        feelsLikeTv = (TextView) findViewById(R.id.daily_feels_like_tv);
        windSpeedTv = (TextView) findViewById(R.id.daily_wind_speed_tv);
        uvIndexTv = (TextView) findViewById(R.id.daily_UV_index_tv);
        aqiTv = (TextView) findViewById(R.id.daily_AQI_index_tv);
        moonPhaseTv = (TextView) findViewById(R.id.daily_moon_phase_index_tv);
        shareIv = (ImageView) findViewById(R.id.deily_forcast_share_iv);
        adContainer = (FrameLayout) findViewById(R.id.big_ad_container);

        rainView = (LiquidView) findViewById(R.id.view_rain);
        snowView = (LiquidView) findViewById(R.id.view_snow);
        iceView = (LiquidView) findViewById(R.id.view_ice);
        totalLiquidTv = (TextView) findViewById(R.id.tv_total_liquid);
        bottomAdLine = findViewById(R.id.view_line_bottom_ad);
        ScrollView scrollView = (ScrollView) findViewById(R.id.daily_scroll_view);
        // View.setOnScrollChangeListener exists only from API 23, so older devices never log the
        // slide event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Any downward scroll counts. For example, the first scroll to y=12 logs the event
                // and sets the flag, and every later scroll is ignored.
                if (scrollY > 0 && !slideStatsSent) {
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM", "from_top_to_bottom");
                    StatisticManager.getInstance().logEvent("day_detail_slide", bundle);
                    slideStatsSent = true;
                }
            });
        }
    }

    private void loadWeather(){
        // Units come from the intent's "unitBean" extra when the caller passed one; otherwise they
        // are built from preferences.
        UnitBean intentUnitBean = (UnitBean) getIntent().getSerializableExtra("unitBean");
        unitBean = intentUnitBean == null ?buildDefaultUnit() : intentUnitBean;
        // The city index is read once, before the fetch, so the screen shows the city that was
        // current when it opened even if the index changes later.
        int position = MainActivity.currentCityIndex;

        weatherRepository = WeatherRepository.getInstance(LocalWeatherDataSource.getInstance());
        weatherRepository.getWeathers(new WeatherDataSource.GetWeathersCallBack() {
            @Override
            public void onWeathersLoaded(WeatherSet weathersSet) {
                List<Weather> weatherList = weathersSet.getWeatherList();
                // The index is used without a bounds check against the loaded list.
                Weather weather = weatherList.get(position);

                DaysForecast daysForecast = weather.getDaysForecast();
                List<DaysForecast.Day> dayList = daysForecast.getDays();

                locationTv.setText(weather.getCity().getCityName());

                // The local variable shadows the field, so the list is copied into the field
                // explicitly; refreshDayDetail and the tap handler both read it from there.
                DailyForecastDetailActivity.this.dayList = dayList;
                setupForecastList();
            }

            @Override
            public void onLoadFailed(String failTips) {
                // The screen closes when the weathers cannot be loaded.
                finish();
            }
        });
    }

    /**
     * Builds units when the intent carries none. Customization strings decide the default, and a
     * stored user choice overrides it. DBHelper.databaseVersion selects which of two preference
     * schemes is read. The 24-hour flag is always true.
     */
    private UnitBean buildDefaultUnit() {
        UnitBean unitBean = new UnitBean();
        boolean unitC = true;
        boolean unitKm = false;

        String unitTemp = CustomizeUtils.splitQuotationMarks(CustomizeUtils.getString(this,"def_weather_unit_name"));
        String unitWind_visibility = CustomizeUtils.getString(this,"def_weather_wind_visibility_unit_name");

        // Below version 3, booleans "unit" and "unitKm" are read from the "weather" preferences.
        // For example, a customized "isUnitF" with nothing stored gives unitC false (Fahrenheit).
        if(DBHelper.databaseVersion < 3){
            SharedPreferences pref = getSharedPreferences("weather", Context.MODE_PRIVATE);
            if("isUnitF".equals(unitTemp)){
                unitC = pref.getBoolean("unit",false);
            }else{
                unitC = pref.getBoolean("unit",true);
            }

            // The comparison is case-insensitive, so "KM" also makes kilometres the default.
            if("km".equals(unitWind_visibility.toLowerCase())){
                unitKm = pref.getBoolean("unitKm",true);
            }else {
                unitKm = pref.getBoolean("unitKm",false);
            }
        }else {
            // From version 3, string settings are read from the default preferences, where "1"
            // means Celsius or kilometres. For example, a customized "isUnitF" with no stored
            // settings_temp yields "0", so unitC is false.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            String temp = "0";
            if("isUnitF".equals(unitTemp)){
                temp = pref.getString("settings_temp","0");
            }else{
                temp = pref.getString("settings_temp","1");
            }
            unitC = TextUtils.equals(temp,"1");

            String distance = "1";
            if("km".equals(unitWind_visibility.toLowerCase())){
                distance = pref.getString("settings_distance","1");
            }else {
                distance = pref.getString("settings_distance","0");
            }

            unitKm = TextUtils.equals(distance,"1");
        }
        unitBean.setUnitC(unitC).setUnitKm(unitKm).setIs24hourFormat(true);
        return unitBean;
    }

    private void setupForecastList(){
        final DailyForecastRecycleAdapter forecastRecycleAdapter =
                new DailyForecastRecycleAdapter(this,dayList);
        // Taps are dropped while sunRiseView.animating is true. Stats fire only when a different
        // day is chosen, but re-tapping the current day still repaints the details and reloads the
        // ad.
        forecastRecycleAdapter.setOnItemClickListener((parent, position) -> {
            if(!sunRiseView.animating){
                if(position != selectedIndex) {
                    FAStatsUtil.reportEvent("daily_forecast_switch_page");
                    StatisticManager.getInstance().onEvent("day_details_switch_page");
                }
                selectedIndex = position;
                refreshDayDetail();
                sunRiseView.setDayBean(dayList.get(selectedIndex));

                // Position 0 is today, so it gets the today state of the sun arc; every other day
                // gets the other-day state.
                if(position==0){
                    sunRiseView.showTodayState();
                }else {
                    sunRiseView.showOtherDayState();
                }
                // Rebinds every item so the list reflects the new selection.
                forecastRecycleAdapter.notifyDataSetChanged();
                loadAd();
            }
        });

        forecastRecycler.setAdapter(forecastRecycleAdapter);
        forecastRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // 15dp is converted to pixels; the decoration also receives the day count.
        forecastRecycler.addItemDecoration(new RecycleViewSpaceItemDecoration(CommonUtils.dp2px(this,15.0F),dayList.size()));
        forecastRecycler.setLayoutManager(layoutManager);
        // With no days the screen closes instead of showing details.
        if(dayList.size()==0 || selectedIndex>dayList.size()){
            this.finish();
        }else{
            // Styles the sun arc once and shows the today state, matching the initial
            // selectedIndex of 0.
            sunRiseView.setDayBean(dayList.get(selectedIndex));
            sunRiseView.setmLeftSunTextColorResource(getResources().getColor(R.color.sun_rise_text_color));
            sunRiseView.setmRightSunTextColorResource(getResources().getColor(R.color.sun_set_text_color));
            sunRiseView.setmTextSizeSP(14);
            sunRiseView.setmMarginTop(20);

            sunRiseView.showTodayState();

            rainView.setTvTitle(resources.getString(R.string.rain));
            snowView.setTvTitle(resources.getString(R.string.detail_daily_snow));
            iceView.setTvTitle(resources.getString(R.string.detail_daily_ice));
            refreshDayDetail();
        }
    }

    private void refreshDayDetail(){
        final DaysForecast.Day dayBean = dayList.get(selectedIndex);

        // The share listener is rebound on every refresh. isFastDoubleClick filters rapid repeat
        // taps. The fragment is added to the back stack so the back key removes it, and
        // commitAllowingStateLoss lets the commit run even after state is saved.
        shareIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (!com.ralsalia.spacebase.utils.CommonUtils.isFastDoubleClick()) {
                    shareFragment = DetailShareFragment.newInstance(DetailShareFragment.MODE_WIDE);
                    fragmentManager.beginTransaction().add(R.id.detail_fg_container, shareFragment, ShareFragment.class.getName())
                            .addToBackStack(null).commitAllowingStateLoss();
                    FAStatsUtil.reportEvent("daily_forecast_share_click");
                    StatisticManager.getInstance().onEvent("share_fm_day_dtls_pv");
                }
            }
        });
        int iconId = IconBackgroundUtil.getIconV4(dayBean.getIcon());
        currentIconIv.setImageDrawable(getDrawable(iconId));

        selectedPhraseTv.setText(dayBean.getPhrase());

        // Each value is parsed as a float, then cast, which truncates toward zero: "23.7" becomes
        // 23 and "-2.5" becomes -2. If one parse throws, the values parsed before it keep their
        // results and the rest stay 0.
        int low = 0;
        int hight = 0;
        int feelMin = 0;
        int feelMax = 0;
        try {
            low = (int) Float.parseFloat(dayBean.getLow());
            hight = (int) Float.parseFloat(dayBean.getHigh());
            feelMin = (int) Float.parseFloat(dayBean.getFeelTempMin());
            feelMax = (int) Float.parseFloat(dayBean.getFeelTempMax());
        }catch (Exception e) {
        }

        String lowTemp =low +"";
        String highTemp = hight +"";
        String feelMinTemp = feelMin+"";
        String feelMaxTemp = feelMax+"";

        // The day values are treated as Celsius and converted only for Fahrenheit. The conversion
        // works on the already truncated whole-degree strings.
        if(!unitBean.isUnitC()){
            lowTemp = CommonUtils.c2f(lowTemp);
            highTemp = CommonUtils.c2f(highTemp);
            feelMinTemp = CommonUtils.c2f(feelMinTemp);
            feelMaxTemp = CommonUtils.c2f(feelMaxTemp);
        }
        // For example, low 12 and high 20 in Celsius display as "12°- 20°".
        String tempStr = lowTemp + "°- "+highTemp +"°";
        selectedTempTv.setText(tempStr);

        String feels = getString(R.string.feels_body)+" : "+ feelMinTemp+"°- "+feelMaxTemp+"°";

        feelsLikeTv.setText(feels);
        // Formatting and the choice of speed unit are left to UnitUtils, which gets the km flag.
        String windStr = dayBean.getWindDir()+" "+ UnitUtils.getWindUnit(getResources(),unitBean.isUnitKm(),dayBean.getWindSpeed());
        windSpeedTv.setText(windStr);

        uvIndexTv.setText(dayBean.getUVIndex().getCategory());
        // Shows the air-quality category followed by its value, separated by a space.
        aqiTv.setText(dayBean.getAirAndPollen().getCategory() +" "+dayBean.getAirAndPollen().getValue());

        moonPhaseTv.setText(dayBean.getMoonPhase());

        totalLiquidTv.setText(dayBean.getTotalLiquid());
        bindLiquidViews(dayBean);
    }

    private void bindLiquidViews(DaysForecast.Day dayBean) {
        String rain = dayBean.getRainProbability();
        String snow = dayBean.getSnowProbability();
        String ice = dayBean.getIceProbability();

        // A missing probability counts as 0. Integer.parseInt requires a whole-number string.
        int rainprobability = rain == null ? 0 : Integer.parseInt(rain);
        int snowprobability = snow == null ? 0 : Integer.parseInt(snow);
        int iceprobability = ice == null ? 0 : Integer.parseInt(ice);

        // The "mm" suffix is appended whatever unit setting is active.
        String rainValue = dayBean.getRainValue() +"mm";
        String snowValue = dayBean.getSnowValue()+"mm";
        String iceValue = dayBean.getIceValue()+"mm";
        rainView.setDesc(rainValue);
        rainView.setProgress(rainprobability);
        // A zero probability hides the amount text. For example, rain "40" sets progress to 40 and
        // shows the rain amount; "0" sets progress to 0 and hides it.
        rainView.setDescVisible(rainprobability==0 ? View.GONE : View.VISIBLE);
        rainView.setIconDrawable(resources.getDrawable(R.drawable.ic_liquid_rain_2));

        snowView.setDesc(snowValue);
        snowView.setProgress(snowprobability);
        snowView.setDescVisible(snowprobability==0? View.GONE : View.VISIBLE);
        snowView.setIconDrawable(resources.getDrawable(R.drawable.ic_flurries_2));

        iceView.setDesc(iceValue);
        iceView.setProgress(iceprobability);
        iceView.setDescVisible(iceprobability==0 ? View.GONE : View.VISIBLE);
        iceView.setIconDrawable(resources.getDrawable(R.drawable.ic_ice));
    }

    /**
     * Does nothing for purchased users. Otherwise the delegate and manager are created once and
     * reused, while the config and load strategy are rebuilt on every call. It runs from onCreate
     * and from every day tap.
     */
    public void loadAd() {
        if (!XHelper.isPurchased(this)) {
            if (adStatisDelegate == null) {
                adStatisDelegate = new CommonAdStatisticsDelegate(StatisticManager.getInstance());
            }
            if(nativeAdManager == null){
                nativeAdManager = new NativeAdManager(this);
            }
            nativeAdManager.setNativeAdStatisDelegate(adStatisDelegate);
            // The ad goes into adContainer under the daily-detail key, with three other ad keys
            // supplied as cache keys and a cloud switch built from two keys.
            NativeAdConfig config = new NativeAdConfig.Builder()
                    .setAdLayoutType(0)
                    .setAdSwitch(new MibcCloudSwitch("tct.weather_daily_1","tct.weather_adstart"))
                    .setViewContainer(adContainer)
                    .setAdKey(AdKey.DAILY_DETAIL_AD_KEY)
                    .setCacheKey(AdKey.HOURLY_DETAIL_AD_KEY, AdKey.WELCOME_AD_KEY_POSITION1, AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1)
                    .create();
            nativeAdManager.setWeatherNativeAdConfig(config);
            new LoadConfig().setLevel1Key(AdKey.DAILY_DETAIL_AD_KEY)
                    .setLevel2Key(AdKey.CITY_AD_KEY)
                    .setSplashKey(AdKey.WELCOME_AD_KEY_POSITION1);
            WeatherAdLoadStrategyV4 adLoadStrategyV4 = new WeatherAdLoadStrategyV4(nativeAdManager, config);
            nativeAdManager.setLoadPresenter(adLoadStrategyV4);
            nativeAdManager.setIsShowPlatformAd(true);
            nativeAdManager.loadAd();
            // The bottom divider is hidden whenever an ad load is started.
            bottomAdLine.setVisibility(View.GONE);
        }
    }

    /**
     * Every close path runs through here, so each one gets the same exit animation: the back key,
     * the back button, a failed load and an empty day list.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the ad manager release its resources; the manager exists only if loadAd created it.
        if(nativeAdManager!=null) {
            nativeAdManager.onDestroy();
        }
    }

    /**
     * DetailShareFragment gets the scrolling content from here, and the header from getHeaderView.
     */
    @Override
    public ViewGroup getContentView() {
        return (ScrollView) findViewById(R.id.daily_scroll_view);
    }

    @Override
    public ViewGroup getHeaderView() {
        return (RelativeLayout) findViewById(R.id.widget_custom_back);
    }

    /**
     * Tells DetailShareFragment which detail screen is hosting it.
     */
    @Override
    public DetailShareFragment.DETAILACTIVITYKIND getActivityKind() {
        return DetailShareFragment.DETAILACTIVITYKIND.DailyForecastDetailActivity;
    }
}
