/*
 * Renders the life-assistant card of the weather detail screen: four index tiles (umbrella, car
 * wash, UV, sports) whose short verdicts bindData derives from forecast data, a popup with a
 * longer explanation when a tile is tapped, and an optional ad grid filled by initTopDesc.
 * initView loads the label strings, tile icons, divider and popup objects, and bindData and the
 * click handler both read those fields, so it must run first. bindData stores rain, sports and
 * sunscreen levels in fields that onViewClicked later reuses to fill the shared popData, so a tap
 * always reflects the most recent bind.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsalia.spacebase.mibc.bean.AdvertisingListBean;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ad.adlist.GetAdListCallback;
import com.ralsalia.weather.ad.tclPlatformAd.PlatformAdManager;
import com.ralsalia.weather.adapter.LifePlatformAdAdapter;
import com.ralsalia.weather.bean.HoursForecast;
import com.ralsalia.weather.bean.detail.LifeAssistantData;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.ui.pop.LifeAssistantIndexPop;
import com.ralsalia.weather.ui.pop.LifePopData;

import java.util.List;

/**
 * 生活助手
 *
 */

public class DetailLifeAssistantView extends BaseDetailView<LifeAssistantData> {

    @BindView(R.id.detailLifeItemUmbrella)
    DetailLifeAssistantItemView detailLifeItemUmbrella;
    @BindView(R.id.detailLifeItemCar)
    DetailLifeAssistantItemView detailLifeItemCar;
    @BindView(R.id.detailLifeItemSunny)
    DetailLifeAssistantItemView detailLifeItemSunny;
    @BindView(R.id.detailLifeItemSports)
    DetailLifeAssistantItemView detailLifeItemSports;
    @BindView(R.id.cl_life)
    ConstraintLayout clLife;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    //下雨标志：0-3 3小时   4-6 6小时  其余 24小时  不下雨 25小时
    private int rainThreshold = 25;
    /**
     * Label and verdict strings are read once in loadIndexLabels and reused by bindData and
     * onViewClicked; rainDescText and noRainDescText are the umbrella tile's rain and no-rain
     * verdicts.
     */
    private String rainDescText;
    private String noRainDescText;
    private String suitText;
    private String unsuitText;
    private String umbrellaLabel;
    private String sportsLabel;
    private String carWashLabel;
    private String uvLabel;

    /**
     * sunscreenLevel ranges 0 to 4 from setSunscreenLevel and sportsLevel 0 to 2 from
     * setSportsLevel; both stay 0 until bindData runs.
     */
    private int sunscreenLevel;
    private int sportsLevel;
    /**
     * rainText and paLevel are written by fillUvPopup as the SPF range and PA grade it formats
     * into the UV text, and keep their last values between taps.
     */
    private String rainText;
    private String paLevel;

    /**
     * Null until the first bindData, which is why the UV tap checks it before building its popup.
     */
    private LifeAssistantData lifeData;
    /**
     * A single reusable object that every tap overwrites and then hands to indexPop.
     */
    private LifePopData popData;
    private LifeAssistantIndexPop indexPop;
    private PlatformAdManager adManager;
    /**
     * Turns true once an ad request is issued, so initTopDesc asks at most once per view instance.
     */
    private boolean adRequested;

    public DetailLifeAssistantView(Context context) {
        super(context);
    }

    public DetailLifeAssistantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLifeAssistantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_life_assistant_view;
    }

    @Override
    protected void initView() {
        loadIndexLabels();
        setupItemViews();
        initPopups();
    }

    /**
     * 填充view和数据
     *
     * @param lifeData 生活助手数据
     */
    public void bindData(LifeAssistantData lifeData, UnitBean config) {
        // Kept so a later UV tile tap can rebuild the popup text from the same data.
        this.lifeData = lifeData;
        resources.getString(R.string.weather_carry);
        // Maps the first rainy hour to 3, 6, 24 or 25; e.g. a first positive precipitation
        // probability at index 5 gives 6, which makes both the car wash and umbrella tiles show
        // their rain verdicts.
        rainThreshold = getRainHourIndex(lifeData);

        // 洗车
        detailLifeItemCar.setDesc(rainThreshold <= 24 ? resources.getString(R.string.weather_unsuit) : resources.getString(R.string.weather_suit));

        // uv
        detailLifeItemSunny.setDesc(lifeData.getUvText());
        // The icon must be a numeric string, because setSportsLevel parses it with
        // Integer.parseInt and anything else throws NumberFormatException.
        setSportsLevel(lifeData.getIcon());
        setSunscreenLevel(lifeData.getUvValue());

        // Levels 0 and 1 both show the suitable verdict; they differ only in the popup text chosen
        // in onViewClicked.
        if (sportsLevel == 0) {
            detailLifeItemSports.setDesc(resources.getString(R.string.weather_suit));// 适宜
        } else if (sportsLevel == 1) {
            detailLifeItemSports.setDesc(resources.getString(R.string.weather_suit));// 适宜
        } else if (sportsLevel == 2) {
            detailLifeItemSports.setDesc(resources.getString(R.string.weather_unsuit));// 不适宜
        }

        // getRainHourIndex returns only 3, 6, 24 or 25, so these two branches together cover every
        // value it can produce.
        if (rainThreshold == 25) {
            detailLifeItemUmbrella.setDesc(noRainDescText);
        } else if (rainThreshold <= 24) {
            detailLifeItemUmbrella.setDesc(rainDescText);
        }
    }

    private void setupItemViews() {
        detailLifeItemUmbrella.setImageResource(R.drawable.ic_life_assitant_umbrella);
        detailLifeItemCar.setImageResource(R.drawable.ic_life_assistant_car);
        detailLifeItemSunny.setImageResource(R.drawable.ic_life_assitant_sun);
        detailLifeItemSports.setImageResource(R.drawable.ic_life_assistant_sport);
        setDetaileTitle(resources.getString(R.string.life_assi));
        setStampVisible(false);

        // Adds a vertical divider between ad rows; the adapter and grid layout manager are
        // attached only later, when initTopDesc receives ads.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.divider_item_life_platform_ad));
        recycleView.addItemDecoration(dividerItemDecoration);
    }

    private void loadIndexLabels() {
        rainDescText = resources.getString(R.string.weather_carry);
        noRainDescText = resources.getString(R.string.weather_unsuit);
        umbrellaLabel = resources.getString(R.string.umbre_index);
        sportsLabel = resources.getString(R.string.sport_index);
        carWashLabel = resources.getString(R.string.car_wash_index);
        uvLabel = resources.getString(R.string.label_uv_index);
        suitText = resources.getString(R.string.weather_suit);
        unsuitText = resources.getString(R.string.weather_unsuit);
    }

    private void initPopups() {
        indexPop = new LifeAssistantIndexPop(getContext());
        popData = new LifePopData();
    }

    //0-3 3小时   4-6 6小时  其余 24小时  不下雨 25小时
    private int getRainHourIndex(LifeAssistantData lifeData) {
        // Scans hours in list order and stops at the first one whose precipitation probability is
        // above zero; an empty list or one with no positive probability falls through to 25.
        List<HoursForecast.Hour> hours = lifeData.getHoursForecast().getHours();
        for (int i = 0; i < hours.size(); i++) {
            if (hours.get(i).getPrecipitationProbability() > 0) {
                // Index 2 returns 3, index 5 returns 6, index 10 returns 24.
                if(i <=3){
                    return 3;
                }else if(i <= 6){
                    return 6;
                }else{
                    return 24;
                }
            }
        }
        return 25;
    }

    private void setSportsLevel(String icon) {
        // Icon 3 gives level 0, icon 5 or 6 gives 1, and 7 or more gives 2.
        int num = Integer.parseInt(icon);
        if (num <= 4) {
            sportsLevel = 0;
        } else if (num > 4 && num <= 6) {
            sportsLevel = 1;
        } else {
            sportsLevel = 2;
        }
    }

    private void setSunscreenLevel(int uvValue) {
        // Bands: up to 2 gives 0, 3 to 5 gives 1, 6 to 7 gives 2, 8 to 10 gives 3, above 10 gives
        // 4; e.g. uvValue 9 gives 3.
        if (uvValue <= 2) {
            sunscreenLevel = 0;
        } else if (uvValue > 2 && uvValue <= 5) {
            sunscreenLevel = 1;
        } else if (uvValue > 5 && uvValue <= 7) {
            sunscreenLevel = 2;
        } else if (uvValue > 7 && uvValue <= 10) {
            sunscreenLevel = 3;
        } else {
            sunscreenLevel = 4;
        }
    }

    /**
     * Reads sunscreenLevel as set by the last bindData; levels 0 and 1 use fixed strings, while 2
     * to 4 fill the use_SPF format with the range "15-20" and a PA grade, e.g. level 3 formats it
     * with "15-20" and "PA++".
     */
    private void fillUvPopup(@NonNull LifeAssistantData data, LifePopData popData) {
        String uvValueStr = data.getUvText();
        String uvContent = "";
        String uvTitle = joinLabel(uvLabel, uvValueStr);
        String spf2_15 = resources.getString(R.string.use_SPF);
        switch (sunscreenLevel){
            case 0:
                uvContent = resources.getString(R.string.no_need_sunscreen);
                break;
            case 1:
                rainText = "8-12";
                uvContent = resources.getString(R.string.sunscreen_8_12);
                break;
            case 2:
                rainText = "15-20";
                paLevel = "PA+";
                uvContent = String.format(spf2_15,rainText,paLevel);
                break;
            case 3:
                rainText = "15-20";
                paLevel = "PA++";
                uvContent = String.format(spf2_15, rainText, paLevel);
                break;
            case 4:
                rainText = "15-20";
                paLevel = "PA+++";
                uvContent = String.format(spf2_15, rainText, paLevel);
                break;
            // Not reached for levels produced by setSunscreenLevel; uvContent would stay empty.
            default:
        }
        popData.setTitle(uvTitle);
        popData.setContent(uvContent);
        popData.setType(R.drawable.pic_uv);
    }

    /**
     * Every popup title is built here as "label : content", with a spaced colon between the index
     * label and its verdict.
     */
    private String joinLabel(String label, String content) {
        return String.format("%s : %s", label, content);
    }

    @OnClick({R.id.detailLifeItemUmbrella, R.id.detailLifeItemCar, R.id.detailLifeItemSunny, R.id.detailLifeItemSports})
    public void onViewClicked(View view) {
        // One Bundle serves both the per-tile click event and the area click event below, so it is
        // cleared before each reuse.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.detailLifeItemUmbrella:
                // Uses the same thresholds as bindData, so the popup title agrees with the tile's
                // verdict.
                if (rainThreshold== 25) {
                    popData.setTitle(joinLabel(umbrellaLabel, noRainDescText));
                    popData.setContent(resources.getString(R.string.weather_good));
                } else if (rainThreshold <= 24) {
                    popData.setTitle(joinLabel(umbrellaLabel, rainDescText));
                    popData.setContent(resources.getString(R.string.rain_6_hour));
                }
                popData.setType(R.drawable.pic_umbrella);
                StatisticManager.getInstance().onEvent("life_umbrella_popup");
                StatisticManager.getInstance().onEvent("life_assistant_umbrella_popup_pv");
                bundle.clear();
                bundle.putString("click", "umbrella");
                StatisticManager.getInstance().logEvent("life_assistant_click", bundle);
                break;
            case R.id.detailLifeItemCar:
                // Any rain found in the scanned hours (threshold 3, 6 or 24) makes car washing
                // unsuitable; only 25 counts as suitable.
                if (rainThreshold <= 24) {
                    popData.setTitle(joinLabel(carWashLabel, unsuitText));
                    popData.setContent(resources.getString(R.string.rain_in_coming_day));
                } else {
                    popData.setTitle(joinLabel(carWashLabel, suitText));
                    popData.setContent(resources.getString(R.string.no_rain_whole_day));
                }
                popData.setType(R.drawable.pic_wash_car);
                StatisticManager.getInstance().onEvent("life_carwash_popup");
                StatisticManager.getInstance().onEvent("life_assistant_car_wash_popup_pv");
                bundle.clear();
                bundle.putString("click", "car_wash");
                StatisticManager.getInstance().logEvent("life_assistant_click", bundle);
                break;
            case R.id.detailLifeItemSunny:
                // Skipped before the first bindData; the popup below is still shown with whatever
                // popData last held.
                if (lifeData != null && popData != null) {
                    fillUvPopup(lifeData, popData);
                    StatisticManager.getInstance().onEvent("life_uv_pop");
                    StatisticManager.getInstance().onEvent("life_assistant_uv_popup_pv");
                    bundle.putString("click", "uv");
                    StatisticManager.getInstance().logEvent("life_assistant_click", bundle);
                }
                break;
            case R.id.detailLifeItemSports:
                if (sportsLevel == 0) {
                    popData.setTitle(joinLabel(sportsLabel, suitText));
                    popData.setContent(resources.getString(R.string.good_4_sports));
                } else if (sportsLevel == 1) {
                    popData.setTitle(joinLabel(sportsLabel, suitText));
                    popData.setContent(resources.getString(R.string.weather_cloudy_day));
                } else if (sportsLevel == 2) {
                    popData.setTitle(joinLabel(sportsLabel, unsuitText));
                    popData.setContent(resources.getString(R.string.exericise_not_recommended));
                }
                popData.setType(R.drawable.pic_sports);
                StatisticManager.getInstance().onEvent("life_sports_popup");
                StatisticManager.getInstance().onEvent("life_assistant_sports_popup_pv");
                bundle.clear();
                bundle.putString("click", "sports");
                StatisticManager.getInstance().logEvent("life_assistant_click", bundle);
                break;
            default:
                break;
        }

        // Runs for every tile id: the previous popup is dismissed and the new one shown centered
        // in the window that holds detailLifeItemCar.
        indexPop.bindData(popData);
        indexPop.dismiss();
        indexPop.showAtLocation(detailLifeItemCar, Gravity.CENTER, 0, 0);
        bundle.clear();
        bundle.putString("area", "life_assistant");
        StatisticManager.getInstance().logEvent("home_area_click",bundle);
    }

    public void initTopDesc() {
        // Created lazily on the first call and reused afterwards.
        if (adManager == null) {
            adManager = new PlatformAdManager();
        }
        final boolean getLifeServiceConfig = CloudsConfigManager.getInstance().getBooleanConfig("weather_life_service");
        // The request goes out only when the weather_life_service cloud flag is on and none was
        // made earlier; success shows the ads in a four-column grid, failure hides the list.
        if (!adRequested && getLifeServiceConfig) {
            adManager.getAdList("YOUR_LIFE_AD_POSITION_ID", new GetAdListCallback() {
                @Override
                public void onGetAdlistSuccess(List<AdvertisingListBean.Advertising> adItems) {
                    recycleView.setVisibility(VISIBLE);
                    LifePlatformAdAdapter lifePlatformAdAdapter = new LifePlatformAdAdapter(context);
                    lifePlatformAdAdapter.setAdItems(adItems);
                    recycleView.setLayoutManager(new GridLayoutManager(context, 4));
                    recycleView.setAdapter(lifePlatformAdAdapter);
                    StatisticManager.getInstance().onEvent("life_service_show");
                }

                @Override
                public void onGetAdlistFail(String message) {
                    recycleView.setVisibility(GONE);
                }
            });

            // Set as soon as the request is issued rather than on success, so a failed request is
            // not retried by later calls.
            adRequested = true;
        }
    }
}
