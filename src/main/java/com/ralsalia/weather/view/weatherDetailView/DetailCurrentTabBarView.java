/*
 * Shows four summary tiles for current conditions (real feel, wind, humidity and visibility)
 * inside one tappable bar. bindData turns a Current bean and the unit settings into
 * FakeTabItemData objects, hands each one to its FakeTabItemView, and keeps the bean's URL. A tap
 * anywhere on the bar opens that URL if one has been bound, then logs two statistics events.
 * bindData must therefore run before a tap can open anything.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.detail.FakeTabItemData;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.UnitUtils;

public class DetailCurrentTabBarView extends BaseDetailView<Current> {

    @BindView(R.id.feellick)
    FakeTabItemView feellick;

    @BindView(R.id.wind)
    FakeTabItemView wind;

    @BindView(R.id.humidity)
    FakeTabItemView humidity;

    @BindView(R.id.visibility)
    FakeTabItemView visibility;

    @BindView(R.id.cl_tab)
    ConstraintLayout clTab;
    /**
     * Set only by bindData and null until then, so a tap before binding just logs the statistics
     * events.
     */
    private String url;

    public DetailCurrentTabBarView(Context context) {
        super(context);
    }

    public DetailCurrentTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailCurrentTabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_detail_fake_tab;
    }

    @Override
    protected void initView() {
    }

    /**
     * Each tile gets a label string, a value text and an icon. isUnitC picks the temperature
     * format and isUnitKm picks the wind text. Humidity and visibility append a fixed unit string
     * to the raw bean value, so visibility always carries the km label. unitBean must not be null.
     */
    public void bindData(Current bean, UnitBean unitBean) {
        boolean isUnitC = unitBean.isUnitC();
        boolean isUnitKm = unitBean.isUnitKm();
        this.url = bean.getUrl();

        Resources resources = context.getResources();
        FakeTabItemData fakeTabFeels = new FakeTabItemData(getResources().getString(R.string.real_feel), UnitUtils.
                getFormatTempText(isUnitC, bean.getRealfeel()), R.drawable.ic_feels_like);
        FakeTabItemData fakeTabWind = new FakeTabItemData(getResources().getString(R.string.wind), UnitUtils.
                getWindUnit(resources, isUnitKm, bean.getWindSpeed()), R.drawable.ic_windy_2);
        FakeTabItemData fakeTabHumidity = new FakeTabItemData(getResources().getString(R.string.label_humidity), (bean.getHumidity() + resources.getString(R.string.label_humidity_unit)), R.drawable.ic_humidity);
        FakeTabItemData fakeTabVisibility = new FakeTabItemData(getResources().getString(R.string.label_visibility), (bean.getVisibility() + resources.getString(R.string.label_visibility_unit_km)), R.drawable.ic_visibility);
        feellick.setData(fakeTabFeels);
        wind.setData(fakeTabWind);
        humidity.setData(fakeTabHumidity);
        visibility.setData(fakeTabVisibility);
    }

    @OnClick(R.id.cl_tab)
    public void onViewClicked() {
        // Opening the URL and logging are independent of each other: the events below are sent on
        // every tap, whether or not a URL was bound.
        if (url != null && !TextUtils.isEmpty(url)) {
            CommonUtils.openUrlWithPrivateBroswer(context, url);
        }
        // 当天的衣食住行
        StatisticManager.getInstance().onEvent("area_current_click");

        Bundle bundle = new Bundle();
        bundle.clear();
        bundle.putString("area", "auxiliary_info");
        StatisticManager.getInstance().logEvent("home_area_click", bundle);
    }
}
