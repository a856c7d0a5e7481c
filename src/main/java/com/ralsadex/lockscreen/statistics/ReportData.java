/*
 * Only public string constants live here, each fit for the event argument of
 * StatisticsWrapper.onEvent; the class holds no state and cannot be instantiated.
 */
package com.ralsadex.lockscreen.statistics;

/**
 * Lock screen statistic event names.
 */
public final class ReportData {
    /**
     * Each value is the literal text handed on, so editing a value changes what is recorded, not
     * just the constant.
     */
    public static final String ACCESS_SHORTCUT = "access_shortcut";
    public static final String PAGE_SHORTCUT = "page_shortcut";
    public static final String SWIPE_UNLOCK_TIME = "swipe_unlock_time";
    public static final String PAGE_NEWS_LAYOUT_DURATION = "page_news_layout_duration";
    public static final String LOCK_SCREEN_CLICK_WEATHER_WIDGET = "lock_screen_click_weather_widget";
    public static final String CLICK_WEATHER_WIDGET_UNLOCK_SUCCESS = "click_weather_widget_unlock_success";
    public static final String ENTER_PICTORIAL_SUCCESS = "enter_pictorial_success";
    public static final String ENTER_PICTORIAL_WALLPAPER_SETTING = "enter_pictorial_wallpaper_setting";
    public static final String PICTORIAL_GUIDE_PAGE = "pictorial_guide_page";
    public static final String DOWNLOAD_WALLPAPERS_FAILED = "download_wallpapers_failed";
    /**
     * These two are named with a KEY_ prefix, yet their values are plain snake_case text like the
     * others.
     */
    public static final String KEY_ID_UNLOCK_TYPE = "unlock_type";
    public static final String KEY_NOTIFICATION_ENABLE = "notification_enable";
    public static final String EVENT_CLOSE_SCREEN_SAVER = "close_screen_saver";
    public static final String TOTAL_ACTIVE_USER_EVERY_DAY = "total_active_user_every_day";
    public static final String PICTORIAL_SWITCH_STATE = "pictorial_switch_state";
    public static final String NETWORK_DATA_SWITCH_STATE = "network_data_switch_state";
    public static final String PICTORIAL_PICTURES_CHANGE_INTERVAL = "pictorial_pictures_change_interval";
    /**
     * The six subscribe constants share the pictorial_subscribe_ prefix; their names contain TYPE
     * but their values do not, e.g. PICTORIAL_SUBSCRIBE_TYPE_FOOD is pictorial_subscribe_food.
     */
    public static final String PICTORIAL_SUBSCRIBE_TYPE_TRAVEL = "pictorial_subscribe_travel";
    public static final String PICTORIAL_SUBSCRIBE_TYPE_COOL = "pictorial_subscribe_cool";
    public static final String PICTORIAL_SUBSCRIBE_TYPE_FASHION = "pictorial_subscribe_fashion";
    public static final String PICTORIAL_SUBSCRIBE_TYPE_LIFE = "pictorial_subscribe_life";
    public static final String PICTORIAL_SUBSCRIBE_TYPE_FOOD = "pictorial_subscribe_food";
    public static final String PICTORIAL_SUBSCRIBE_TYPE_PEOPLE = "pictorial_subscribe_people";
    public static final String HAS_APPLICATION_USAGE_STATE = "has_application_usage_state";

    /**
     * Private and empty, so the constants can only be reached statically.
     */
    private ReportData() {
    }
}
