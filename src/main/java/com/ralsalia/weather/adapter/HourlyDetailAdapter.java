/*
 * Lists hourly forecast rows, each with the time, a weather icon, the description and temperature
 * in the chosen unit, a rain drop tinted by probability, and the wind. The first row also holds a
 * native ad. On its first bind, a NativeAdManager is built with a WeatherAdLoadStrategyV4 and
 * starts loading, and the manager's listener returns the ad view. That view is moved into the
 * row's container each time row 0 is bound. refreshAd, resumeAd and pauseAd pass through to the
 * manager once it exists; resumeAd and pauseAd switch its front state.
 */
package com.ralsalia.weather.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.weatherAd.CommonAdStatisticsDelegate;
import com.ralsalia.weather.ad.weatherAd.MibcCloudSwitch;
import com.ralsalia.weather.ad.weatherAd.NativeAdConfig;
import com.ralsalia.weather.ad.weatherAd.NativeAdManager;
import com.ralsalia.weather.ad.weatherAd.WeatherAdLoadStrategyV4;
import com.ralsalia.weather.bean.HoursForecast;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.pay.PurchaseManager;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.util.UnitUtils;
import com.ralsalia.weather.view.CurveChartView;

import java.util.List;

public class HourlyDetailAdapter extends BaseAdapter {

    private Context context;
    private List<HoursForecast.Hour> hours;
    private NativeAdManager adManager;
    /**
     * Latest ad view delivered by the manager's listener; null until an ad arrives, then attached
     * again on every bind of row 0.
     */
    private View adView;
    /**
     * Set once a request starts so that rebinding row 0 does not request again. For VIP users it
     * stays false, so each bind of row 0 calls loadAdInto, which returns without doing anything.
     */
    private boolean adRequested = false;
    private UnitBean unitBean;

    public HourlyDetailAdapter(Context mContext, List<HoursForecast.Hour> getHours, UnitBean unitBean) {
        context = mContext;
        this.hours = getHours;
        this.unitBean = unitBean;
    }

    public NativeAdManager getAdManager() {
        return adManager;
    }

    @Override
    public int getCount() {
        return hours.size();
    }

    @Override
    public Object getItem(int position) {
        return hours.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hourly_forecast_detail_layout, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.hourly_time_tv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.hourly_icon_iv);
            holder.weatherDesView = (TextView) convertView.findViewById(R.id.hourly_weather_des_tv);
            holder.rainPercentView = (ImageView) convertView.findViewById(R.id.rain_precent_iv);
            holder.precentView = (TextView) convertView.findViewById(R.id.precent_str_tv);
            holder.windView = (TextView) convertView.findViewById(R.id.hourly_wind_str_tv);
            holder.topLine = convertView.findViewById(R.id.hourly_top_line);
            holder.adContainer = (FrameLayout) convertView.findViewById(R.id.hourly_24_ad_container_top);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        HoursForecast.Hour item = hours.get(position);

        // Only position 0 shows the top line and the ad container. Other rows hide them, because a
        // recycled view may have been row 0.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.adContainer.setVisibility(View.VISIBLE);
            if (!adRequested){
                loadAdInto(holder.adContainer);
            }
            // The container is cleared, and the ad view is detached from the FrameLayout that held
            // it, because a view that has a parent cannot be added again. This lets one ad view
            // follow row 0 across recycled convert views.
            holder.adContainer.removeAllViews();
            if (adView != null){
                FrameLayout frameLayout = (FrameLayout) adView.getParent();
                if(frameLayout != null){
                    frameLayout.removeAllViews();
                }
                holder.adContainer.addView(adView);
            }
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.adContainer.setVisibility(View.GONE);
        }

        boolean is24 = CommonUtils.is24HourFormat(context);
        if(position == 0){
            // Row 0 is labelled with the "now" string instead of its time.
            holder.timeView.setText(context.getResources().getString(R.string.now));
        }else{
            if (is24) {
                holder.timeView.setText(item.getTime());
            } else {
                String thour = item.getTime();
                String getHour = "";
                try {
                    // In 12-hour mode the text before the last colon is the hour, so "14:00" gives
                    // "14", which UnitUtils formats and gives a suffix. A time with no colon makes
                    // substring throw; the exception is logged and an empty hour is passed on.
                    getHour = thour.substring(0, thour.lastIndexOf(":"));
                } catch (Exception e) {
                    LogUtils.i("Weather", e, "An exception occurred.");
                }
                String time = UnitUtils.getTimeToshow(getHour, is24) + UnitUtils.getTimeTail(getHour, is24);
                holder.timeView.setText(time);
            }

        }

        int icon = IconBackgroundUtil.getIconV4(item.getIcon());
        holder.iconView.setBackground(context.getDrawable(icon));
        String weatherDes = item.getIconPhrase();
        String tem = item.getTemp();


        // The temperature is converted from Celsius only when the unit setting is not Celsius.
        if (!unitBean.isUnitC()) {
            tem = CommonUtils.c2fFloat(tem);
        }

        weatherDes = weatherDes + "   " + tem + "\u00b0";
        holder.weatherDesView.setText(weatherDes);
        // The probability is a percentage, and multiplying by 0.01 gives the fraction used for the
        // tint; 40 becomes 0.4, and the label rounds it back to "40%".
        double rainPercent = item.getPrecipitationProbability() * 0.01;
        int intPercent = (int) Math.round(100 * rainPercent);
        String rainStr = intPercent + "%";

        // The rain icon is decoded and tinted on every bind, with gray and blue applied according
        // to that fraction.
        Bitmap origin = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_rain);
        Bitmap applyTwoToneTint = CurveChartView.applyTwoToneTint(origin
                , context.getResources().getColor(R.color.curve_view_drop_color_gray)
                , context.getResources().getColor(R.color.curve_view_drop_color_blue)
                , rainPercent);
        holder.rainPercentView.setImageBitmap(applyTwoToneTint);
        holder.precentView.setText(rainStr);

        String windDri = item.getWindDirection();
        String windSpeed = item.getWindSpeed();
        // With km units the raw speed is shown; otherwise UnitUtils converts it, and the unit flag
        // passed is false.
        String windStr = windDri + " " + (unitBean.isUnitKm() ? windSpeed : UnitUtils.getWindUnitWithoutUnit(unitBean.isUnitKm(), windSpeed));
        holder.windView.setText(windStr);
        return convertView;
    }

    /**
     * 请求AD
     */
    public void loadAdInto(FrameLayout container) {
        // A stored VIP purchase value above 0 skips the ad entirely, so adManager stays null and
        // refreshAd, resumeAd and pauseAd do nothing.
        boolean isVIP = SharePreferenceUtils.getInstance().getLong(context, PurchaseManager.vipPurchaseKey, 0L) > 0L;
        if (!isVIP) {
            adRequested = true;
            CommonAdStatisticsDelegate delegate = new CommonAdStatisticsDelegate(StatisticManager.getInstance());
            // The manager is created once and reused; later calls only replace its delegate,
            // listener, config and strategy.
            if (adManager == null){
                adManager = new NativeAdManager(context);
            }
            adManager.setNativeAdStatisDelegate(delegate);
            adManager.setAdListener(new NativeAdManager.ADListener() {
                @Override
                public void OnAdviewGet(View adView) {
                    HourlyDetailAdapter.this.adView = adView;
                }
            });
            // The ad uses the hourly detail key. If its request fails, the strategy tries the
            // three cache keys in this order, and the container passed in belongs to the row 0
            // being bound.
            NativeAdConfig nativeAdConfig = new NativeAdConfig.Builder().setAdLayoutType(0).setAdSwitch(new MibcCloudSwitch
                    ("tct.weather_detail_1", "tct.weather_adstart")).setViewContainer(container)
                    .setAdKey(AdKey.HOURLY_DETAIL_AD_KEY).setCacheKey(AdKey.CITY_AD_KEY, AdKey.WELCOME_AD_KEY_POSITION1, AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1)
                    .create();
            adManager.setWeatherNativeAdConfig(nativeAdConfig);
            adManager.setIsShowPlatformAd(true);
            WeatherAdLoadStrategyV4 strategy = new WeatherAdLoadStrategyV4(adManager, nativeAdConfig);
            adManager.setLoadPresenter(strategy);
            // The manager is marked as initialized before loadAd, so refreshAd acts on it from
            // then on.
            adManager.mIsInitSuccess = true;
            adManager.loadAd();
        }
    }

    public void refreshAd() {
        if (adManager != null && adManager.mIsInitSuccess) {
            adManager.refreshAd();
        }
    }

    public void resumeAd(){
        if (adManager != null){
            adManager.setmIsFront(true);
        }
    }

    public void pauseAd(){
        if (adManager != null){
            adManager.setmIsFront(false);
        }
    }

    static class Holder {
        private TextView timeView;
        private ImageView iconView;
        private TextView weatherDesView;
        private ImageView rainPercentView;
        private TextView precentView;
        private TextView windView;
        private View topLine;
        private FrameLayout adContainer;
    }
}
