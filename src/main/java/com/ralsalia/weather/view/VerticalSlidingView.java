package com.ralsalia.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.detail.LifeAssistantData;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.util.WeatherUtil;
import com.ralsalia.weather.view.weatherDetailView.DetailAdView;
import com.ralsalia.weather.view.weatherDetailView.DetailBottomAdView;
import com.ralsalia.weather.view.weatherDetailView.DetailCurrentConditionView;
import com.ralsalia.weather.view.weatherDetailView.DetailCurrentTabBarView;
import com.ralsalia.weather.view.weatherDetailView.DetailDayForcastView;
import com.ralsalia.weather.view.weatherDetailView.DetailHeadView;
import com.ralsalia.weather.view.weatherDetailView.DetailHourlyForecastView;
import com.ralsalia.weather.view.weatherDetailView.DetailLifeAssistantView;

/**
 * One city's page of the home screen: the detail cards one under the other, fed from that city's
 * stored weather.
 */
public class VerticalSlidingView extends LinearLayout {
    private DetailHeadView headView;
    private DetailCurrentTabBarView tabBarView;
    private DetailHourlyForecastView hourlyView;
    private DetailDayForcastView dayView;
    private DetailCurrentConditionView conditionView;
    private DetailLifeAssistantView lifeView;
    private DetailAdView adView;
    private DetailBottomAdView bottomAdView;

    public VerticalSlidingView(Context context) {
        this(context, null);
    }

    public VerticalSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.main_city_page, this);
        headView = (DetailHeadView) findViewById(R.id.detail_head_view);
        tabBarView = (DetailCurrentTabBarView) findViewById(R.id.detail_tab_bar_view);
        hourlyView = (DetailHourlyForecastView) findViewById(R.id.detail_hourly_view);
        dayView = (DetailDayForcastView) findViewById(R.id.detail_day_view);
        conditionView = (DetailCurrentConditionView) findViewById(R.id.detail_condition_view);
        lifeView = (DetailLifeAssistantView) findViewById(R.id.detail_life_view);
        adView = (DetailAdView) findViewById(R.id.detail_ad_view);
        bottomAdView = (DetailBottomAdView) findViewById(R.id.detail_bottom_ad_view);
    }

    /**
     * A weather without current conditions or forecast days leaves the cards empty.
     */
    public void setWeatherData(Weather weather, UnitBean unit) {
        updateAdCards();
        if (weather.getCurrent() == null || weather.getDaysForecast() == null
                || weather.getDaysForecast().getSize() == 0) {
            return;
        }
        headView.updateWeather(weather, unit);
        tabBarView.bindData(weather.getCurrent(), unit);
        hourlyView.updateForecast(weather.getHoursForecast(), unit);
        dayView.bindData(weather.getDaysForecast(), unit);
        conditionView.bindData(weather, unit);
        DaysForecast.Day today = weather.getDaysForecast().getDays().get(0);
        lifeView.bindData(new LifeAssistantData(weather.getCurrent().getWeatherIcon(), today.getUVIndex().getValue(),
                today.getUVIndex().getCategory(), weather.getHoursForecast()), unit);
    }

    /**
     * The ad cards are hidden for a VIP user; for any other user they and the life card's ad list
     * load.
     */
    public void updateAdCards() {
        boolean vip = WeatherUtil.isVip(getContext());
        int visibility = vip ? GONE : VISIBLE;
        adView.setVisibility(visibility);
        bottomAdView.setVisibility(visibility);
        if (!vip) {
            adView.loadAd(0, false);
            bottomAdView.loadAd();
            lifeView.initTopDesc();
        }
    }

    /**
     * Releases the ad card's manager, once the page is dropped or its screen destroyed.
     */
    public void releaseAd() {
        adView.releaseAd();
    }

    public DetailHeadView getHeadView() {
        return headView;
    }

    /**
     * The height of all the cards, which may run past the screen.
     */
    public int getmTotalHeight() {
        return getHeight();
    }
}
