/*
 * Shows a pager of preview images for restyling one home-screen weather widget and applies the
 * style the user picks. onCreate reads the background tone, then detectWidgetKind finds which
 * provider owns the widget id from the launching intent and fills previewImages. initViewPager
 * builds one page per image, so the kind must be detected first. Swiping updates the large preview
 * and selectedPage, and onUseClick maps the size kind and page index to an ISelectWidget call,
 * which applies the style and finishes the activity; the "more" button opens another activity
 * instead.
 */
package com.ralsalia.weather.widget.NewWidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.ui.activity.WidgetCustomerActivity2;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.widget.MiniWeatherWidget;
import com.ralsalia.weather.widget.WeatherTctWidget;
import com.ralsalia.weather.widget.WeatherTimeWidget;
import com.ralsalia.weather.widget.WidgetPresent.ISelectWidget;
import com.ralsalia.weather.widget.WidgetPresent.biz.SelectWidgetBiz;
import com.ralsalia.weather.widget.transformer.RotateYTransformer;
import com.ralsalia.widget.WeatherWidget;

public class WidgetStyleSelectActivity extends Activity {

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ImageView previewImage;
    private AppWidgetManager appWidgetManager;
    /**
     * Ids of every placed instance of each provider, filled once in detectWidgetKind and reused by
     * onUseClick to choose the flag string.
     */
    private int[] widget1x1Ids, widget2x2Ids, tctWidgetIds, weatherWidgetIds, timeWidgetIds, miniWidgetIds;
    private ISelectWidget selectWidget;
    /**
     * The widget being restyled, taken from the launching intent's extras;
     * AppWidgetManager.INVALID_APPWIDGET_ID when the extra is absent.
     */
    private int appWidgetId;
    /**
     * Index of the page last selected in the pager; stays 0 until the user swipes, so the first
     * style is applied by default.
     */
    private int selectedPage=0;
    /**
     * True when CustomizeUtils reports a light background tone; it picks the button colors and
     * some preview images.
     */
    private boolean lightTone;
    private Button useButton, moreButton;
    /**
     * Drawable ids, one per pager page; null for the 1x1 kind and for ids that match no provider,
     * which leaves the pager empty.
     */
    private int[] previewImages;
    private KINDOFWIDGET widgetKind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_widget_style_select);
        selectWidget = new SelectWidgetBiz(this);
        useButton = (Button) findViewById(R.id.select_btn_use);
        moreButton = (Button) findViewById(R.id.select_btn_more);
        previewImage = (ImageView)findViewById(R.id.preview_widget_iv);
        // The tone must be read before detectWidgetKind, which picks some 4x1 and 4x2 preview
        // images from it.
        lightTone = CustomizeUtils.getBackgroundTone(this);
        widgetKind = detectWidgetKind();

        // The page listener is not attached yet, so the preview for page 0 is set here directly.
        if (previewImages != null && previewImages.length > 0){
            previewImage.setImageResource(previewImages[0]);
        }

        // A light tone gets the select_widget_btn drawable with white text, a dark tone the black
        // variant with black text.
        if(lightTone) {
            Drawable btn_bg = getDrawable(R.drawable.select_widget_btn);
            useButton.setBackground(btn_bg);
            useButton.setTextColor(getResources().getColor(R.color.white));
            moreButton.setBackground(btn_bg);
            moreButton.setTextColor(getResources().getColor(R.color.white));
        }else{
            Drawable btn_bg = getDrawable(R.drawable.select_widget_btn_black);
            useButton.setBackground(btn_bg);
            useButton.setTextColor(Color.BLACK);
            moreButton.setBackground(btn_bg);
            moreButton.setTextColor(Color.BLACK);
        }
        // Must follow detectWidgetKind because the adapter's page count is read from
        // previewImages.
        initViewPager();
        FAStatsUtil.reportEvent(FAStatsUtil.widgetGuidePopup);
        StatisticManager.getInstance().onEvent("widget_guide_preview_pv");

    }

    /**
     * Check if the ids contains the given appWidgetId
     */
    private boolean containsId(int[] ids, int widgetId){
        // Linear scan that stops at the first match; an empty array yields false.
        boolean containsId = false;
        for (int id : ids){
            if (id == widgetId){
                containsId = true;
                break;
            }
        }
        return containsId;
    }

    /**
     * Resolves appWidgetId, caches the id list of each of six providers, and classifies the widget
     * by the first list that contains it, checked in the order 1x1, 2x2, 4x1, 4x2. As a side
     * effect it sets previewImages to two pages for 2x2 and five pages each for 4x1 and 4x2; the
     * 1x1 and unmatched cases leave it null.
     */
    private KINDOFWIDGET detectWidgetKind(){
        appWidgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        KINDOFWIDGET widgettype;
        appWidgetManager = AppWidgetManager.getInstance(this);
        widget1x1Ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, NewWeatherWidget1x1.class));
        widget2x2Ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, NewWeatherWidget2x2.class));
        tctWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, WeatherTctWidget.class));
        weatherWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, WeatherWidget.class));
        timeWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, WeatherTimeWidget.class));
        miniWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, MiniWeatherWidget.class));

        // Example: an id found only in timeWidgetIds fails the first three tests and lands in the
        // 4x2 branch.
        if(containsId(widget1x1Ids, appWidgetId)){
            //widget1x1
            widgettype = KINDOFWIDGET.WIDGET_1X1;
        }else if(containsId(widget2x2Ids, appWidgetId)){
            //widget2x2
            previewImages = new int[]{R.drawable.widget_h, R.drawable.widget_i};
            widgettype = KINDOFWIDGET.WIDGET_2X2;
        }else if(containsId(tctWidgetIds, appWidgetId) || containsId(weatherWidgetIds, appWidgetId)){
            //4x1
            previewImages = new int[]{R.drawable.widget_e,
                    R.drawable.tct_widget_preview,
                    R.drawable.tct_widget_preview_blue,
                    lightTone ? R.drawable.widget_little_white : R.drawable.widget_little_black_text,
                    R.drawable.widget_little_preview_blue
            };
            // Of the five 4x1 previews, only page 3 is chosen by tone.
            widgettype = KINDOFWIDGET.WIDGET_4X1;
        }else if(containsId(timeWidgetIds, appWidgetId) || containsId(miniWidgetIds, appWidgetId)){
            //4x2
            int timelyWidgetPreviewImage, miniWidgetPreviewImage;
            // For 4x2, pages 1 and 3 depend on the tone while pages 0, 2 and 4 are fixed.
            if (lightTone){
                timelyWidgetPreviewImage = R.drawable.widget_preview_time;
                miniWidgetPreviewImage = R.drawable.widget_4x2_mini_white;
            }else{
                timelyWidgetPreviewImage = R.drawable.widget_preview_time_black_text;
                miniWidgetPreviewImage = R.drawable.app_weather_mini_preview_black_text;
            }

            previewImages = new int[]{
                    R.drawable.widget_f,
                    timelyWidgetPreviewImage,
                    R.drawable.widget_preview_blue,
                    miniWidgetPreviewImage,
                    R.drawable.app_weather_mini_preview_blue
            };
            widgettype = KINDOFWIDGET.WIDGET_4X2;
        }else{
            widgettype = KINDOFWIDGET.NONE;
        }

        return widgettype;
    }

    private void initViewPager(){
        viewPager = (ViewPager)findViewById(R.id.id_viewpager);
        viewPager.setPageMargin(0);
        // Keeps up to three pages on each side of the current one instantiated instead of
        // recreating them through instantiateItem.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates both the large preview and selectedPage, which onUseClick reads to pick
                // a style; position indexes previewImages directly because getCount returns its
                // length.
                if (previewImages != null && previewImages.length != 0){
                    previewImage.setImageResource(previewImages[position]);
                    selectedPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key returned by instantiateItem is the page view itself.
                return view == object;
            }

            @Override
            public int getCount() {
                // Zero pages when no previews were set, which leaves the pager blank.
                return previewImages == null ? 0 : previewImages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {


                // Each page is a full-size centered LinearLayout holding a 240x130 dp ImageView;
                // the layout is both added to the container and returned as the page key.
                LinearLayout layout = new LinearLayout(WidgetStyleSelectActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(layoutParams);
                layout.setGravity(Gravity.CENTER);

                ImageView image = new ImageView(WidgetStyleSelectActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dp2px(WidgetStyleSelectActivity.this, 240), CommonUtils.dp2px(WidgetStyleSelectActivity.this, 130));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                image.setLayoutParams(params);
                image.setImageResource(previewImages[position]);
                layout.addView(image);
                container.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, which is the key it returned.
                container.removeView((View) object);
            }


        });
        // Passing true requests reverse drawing order for the transformed pages.
        viewPager.setPageTransformer(true, new RotateYTransformer(30F));
    }

    /**
     * Applies the style for the current kind and page. The ISelectWidget calls finish the
     * activity, yet the statistics below still run because finish only schedules the close.
     * WIDGET_1X1 and NONE have no case, so only the statistics are sent.
     */
    public void onUseClick(View v) {
        switch (widgetKind) {
            case WIDGET_2X2:
                if(selectedPage == 0) {
                    selectWidget.applyType2x2One(appWidgetId);
                } else if(selectedPage == 1) {
                    selectWidget.applyType2x2Two(appWidgetId);
                }
                break;
            case WIDGET_4X1:
                String widget4x1ResId;
                // Membership in the tct list picks the flag; any other 4x1 id came from the
                // WeatherWidget list in detectWidgetKind. The string must match what
                // SelectWidgetBiz compares.
                if (containsId(tctWidgetIds, appWidgetId)){
                    widget4x1ResId = "from_4x1_t2_widget";
                }else {
                    widget4x1ResId = "from_4x1_t3_widget";
                }

                // Page index maps to a call: 0 is type one, 1 and 2 are type two with false then
                // true, 3 and 4 are type three with false then true.
                if (selectedPage == 0){
                    selectWidget.apply4x1TypeOne(appWidgetId, widget4x1ResId, false);
                }else if (selectedPage == 1){
                    selectWidget.apply4x1TypeTwo(appWidgetId, widget4x1ResId, false);
                }else if (selectedPage == 2){
                    selectWidget.apply4x1TypeTwo(appWidgetId, widget4x1ResId, true);
                }else if (selectedPage == 3){
                    selectWidget.apply4x1TypeThree(appWidgetId, widget4x1ResId, false);
                }else if (selectedPage == 4){
                    selectWidget.apply4x1TypeThree(appWidgetId, widget4x1ResId, true);
                }
                break;
            case WIDGET_4X2:
                String widget4x2ResId;
                if (containsId(timeWidgetIds, appWidgetId)){
                    widget4x2ResId = "from_time_widget";
                }else {
                    widget4x2ResId = "from_mini_widget";
                }
                // Same mapping as 4x1. Example: a time widget on page 2 calls apply4x2TypeTwo(id,
                // "from_time_widget", true).
                if (selectedPage == 0){
                    selectWidget.apply4x2TypeOne(appWidgetId, widget4x2ResId, false);
                }else if (selectedPage == 1){
                    selectWidget.apply4x2TypeTwo(appWidgetId, widget4x2ResId, false);
                }else if (selectedPage == 2){
                    selectWidget.apply4x2TypeTwo(appWidgetId, widget4x2ResId,true);
                }else if (selectedPage == 3){
                    selectWidget.apply4x2TypeThree(appWidgetId, widget4x2ResId, false);
                }else if (selectedPage == 4){
                    selectWidget.apply4x2TypeThree(appWidgetId, widget4x2ResId, true);
                }
                break;
        }

        FAStatsUtil.reportEvent(FAStatsUtil.widgetGuideClickUse);
        StatisticManager.getInstance().onEvent("widget_guide_preview_use");
    }

    public void onMoreClick(View v) {
        FAStatsUtil.reportEvent(FAStatsUtil.widgetGuideClickMore);
        StatisticManager.getInstance().onEvent("widget_guide_preview_more");
        // This activity is not finished here, so it stays beneath the launched one.
        startActivity(new Intent(this, WidgetCustomerActivity2.class));
    }

    /**
     * Size class of the widget being restyled; NONE when no listed provider owns the id.
     */
    private enum KINDOFWIDGET{
        WIDGET_1X1, WIDGET_2X2, WIDGET_4X1, WIDGET_4X2, NONE
    }

}
