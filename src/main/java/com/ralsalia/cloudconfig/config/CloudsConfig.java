/*
 * Collects the key strings for the weather app's cloud and platform settings, along with the
 * default values for many of them. WEATHER_PLATFORM_CLOUD_CONFIG maps keys to defaults of mixed
 * types: Boolean switches, Integer counts, times and flags, and JSON held as String. The map is
 * filled once when the class loads. A key without an entry there gets null from it.
 */
package com.ralsalia.cloudconfig.config;

import android.support.v4.util.ArrayMap;

public class CloudsConfig {

    /**
     * JSON array with one entry per position, each pairing an iconstyle (NEWSPICTURE or PLAIN) and
     * a placement with POSITION_HOME or POSITION_LOCKSCREEN. The TOPNEWS_CONFIG default below is
     * the same text.
     */
    private static final String DEFAULT_TOPNEWS_CONFIG = "[\n" +
            "    {\n" +
            "        \"iconstyle\": \"newspicture\",\n" +
            "        \"placement\": \"Editorial Topnews Weather\",\n" +
            "        \"position\": \"home\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconstyle\": \"plain\",\n" +
            "        \"placement\": \"Editorial Topnews*\",\n" +
            "        \"position\": \"lockscreen\"\n" +
            "    }\n" +
            "]";

    /**
     * weather cloud config keys
     */
    public static final String WEATHER_REMOTE_CONFIG_SPLASH = "tct.weather_splash_1";
    /**
     * These are placement keys with the tct. prefix; none of them has a default in
     * WEATHER_PLATFORM_CLOUD_CONFIG.
     */
    public static final String WEATHER_REMOTE_CONFIG_HOME_1 = "tct.weather_home_1";
    public static final String WEATHER_REMOTE_CONFIG_HOME_BTM_TA = "tct.weather_home_btm_ta";
    public static final String WEATHER_REMOTE_CONFIG_HOME_FLOATC = "tct.weather_home_float_tc";
    public static final String WEATHER_REMOTE_CONFIG_DAILY = "tct.weather_daily_1";
    public static final String WEATHER_REMOTE_CONFIG_ZHIKE_1 = "tct.weather_zhike_1";
    public static final String WEATHER_REMOTE_CONFIG_DETAIL_1 = "tct.weather_detail_1";
    public static final String WEATHER_REMOTE_CONFIG_WALL_1 = "tct.weather_wall_1";
    public static final String WEATHER_REMOTE_CONFIG_SEARCH = "tct.weather_search_1";
    public static final String WEATHER_REMOTE_CONFIG_PUBLIC = "tct.weather_public_cache";
    public static final String WEATHER_REMOTE_CONFIG_ADSTART = "tct.weather_adstart";
    /**
     * This value uses tct_ where its neighbours use tct., so it matches only when used through
     * this constant or spelled exactly so.
     */
    public static final String WEATHER_REMOTE_CONFIG_GAMECAROUSEL = "tct_weather_gamecarousel";
    public static final String WEATHER_REMOTE_CONFIG_ADT = "tct.weather_adt";
    /**
     * These are values, not keys: they fill the iconstyle and position fields of the
     * TOPNEWS_CONFIG entries.
     */
    public static final String PLAIN = "plain";
    public static final String NEWSPICTURE = "newspicture";
    public static final String POSITION_HOME = "home";
    public static final String POSITION_LOCKSCREEN = "lockscreen";
    //1 新闻开关检查
    public static final String PLATFORM_NEWS_SWITCH = "newsSwitch";
    //2 锁屏开关检查
    public static final String PLATFORM_LOCKSCREEN_SWITCH = "lockscreenSwitch";
    //3 桌面锁屏
    public static final String PLATFORM_CUSTOM_SWITCH = "customSwitch";
    //4 高级设置里面的开关
    public static final String KEY_WEATHER_ALERT_PREF = "weather_alert_intent_b";
    /**
     * Its default below is the Integer 0, while KEY_WEATHER_ALERT_PREF defaults to Boolean true,
     * so the two must be read with different types.
     */
    public static final String WEATHER_ALERT_INTENT = "weather_alert_intent_i";
    public static final String KEY_WEATHER_POP_PREF = "weather_pop_pref";
    public static final String WEATHER_SHARE_OPEN = "weather_share_open";
    public static final String WEATHER_VIP_FUNC_OPEN = "weather_vip_func_open";
    public static final String WEATHER_FEED_CONFIG = "weather_feed_config";
    public static final String WEATHER_LIFE_SERVICE = "weather_life_service";
    public static final String WEATHER_NEWS_PREF = "news_weather_pref";

    public static final String WEATHER_POP_FORCAST = "use_pop_forcast";
    public static final String WEATHER_POP_ALERT = "use_pop_alert";
    /**
     * These three switches default to Boolean false in the map.
     */
    public static final String IS_WEATHER_ADVERTISEMENT_OPEN = "is_tctweather_advertisement_open";
    public static final String IS_WEATHER_AD_IN_WELCOME_OPEN = "is_tctweather_ad_in_welcome_open";
    public static final String IS_WEATHER_AD_IN_MAINACTIVITY_UP_CITY_OPEN = "is_tctweather_ad_in_mainactivity_up_city_open";
    public static final String WEATHER_TIPS_USE_LOCAL = "weather_tips_use_local";
    public static final String WEATHER_NEWS_SWITCH = "weather_news_switch";
    public static final String WEATHER_WELCOME_AD_DURATION = "tctweather_welcome_ad_duration";
    public static final String WEATHER_WELCOME_STAYTIME = "tctweather_welcome_staytime";
    public static final String WEATHER_PRIVACY_BROWSER_FREQUENCY = "weather_privacy_browser_frequency";
    public static final String WEATHER_APPWALL_AD_LOADING_TIME = "weather_appwall_ad_loading_time";//AppWall ad 的加载时间
    /**
     * This key, WEATHER_AD_WELCOME_USE_NATIVE and WEATHER_ADLIST_LOAD_TIME have no default in the
     * map, so reading them there yields null.
     */
    public static final String WEATHER_UPGRADE_LAST_TIME = "weather_upgrade_last_time";//检查更新时间
    public static final String WEATHER_WELCOME_AD_USE_LOCAL_CACHE = "weather_welcome_ad_use_local_cache";//second welcome page use AD cache
    public static final String WEATHER_RETURN_FROM_BG_SHOW_WELCOME_TIME = "weather_return_from_bg_show_welcome_time";
    public static final String WEATHER_AD_WELCOME_USE_NATIVE = "weather_ad_welcome_use_native";
    public static final String WEATHER_ADLIST_LOAD_TIME = "weather_adlist_load_time";

    /**
     * weather ad config
     */
    public static final String EXTRA_AD_BATMOBI_WEIGHT_WELCOME = "extra_ad_weight_welcome";

    public static final String EXTRA_AD_BATMOBI_WEIGHT_VERTICAL = "extra_ad_weight_vertical";

    public static final String WEATHER_WELCOME_AD_INTERSITITIAL_USE_CACHE = "weather_welcome_ad_intersititial_use_cache";

    public static final String WEATHER_POP_CLOSE_TIME = "weather_pop_close_time";

    public static final String WEATHER_LOCKSCREEN_IS_NEED_REMOVE_SAME_AD = "weather_lockscreen_is_need_remove_same_ad";

    public static final String EXTRA_AD_BATMOBI_WEIGHT_HOUR = "extra_ad_weight_hour";

    public static final String SET_WEATHER_APPWALL_SDK = "set_tctweather_appwall_sdk_new";

    /**
     * This key has no default in the map, while the hourly switch below defaults to false.
     */
    public static final String WEATHER_SWITCH_LOAD_TIME = "weather_switch_load_time";

    public static final String WEATHER_IS_HOURLY_AD_OPEN = "is_tctweather_ad_in_hourly_open";
    public static final String WEATHER_ZHIKE_BROWSER_USE_POP = "weather_zhike_browser_use_pop";
    public static final String WEATHER_PRIVACY_BROWSER_SHOW_POP = "weather_privacy_browser_show_pop";
    public static final String WEATHER_ZHIKE_USE_DEFAULT_BROWSER = "weather_zhike_use_default_browser";
    public static final String WEATHER_POP_OVERLAY_PERMISSION_TIMES = "weather_pop_overlay_permission_times";
    public static final String WEATHER_UPDATE_POP_RULE = "weather_update_pop_rule";

    /**
     * A plain int, not a key string; the map holds no entry for it.
     */
    public static final int TCL_CLOUDS_ADLIST_WELCOME_AD_USE_NATIVE = 6;

    /**
     * This key has no default in the map, and neither has WEATHER_PUBLIC_CACHE_NEW below.
     */
    public static final String WEATHER_ADWALL_OPEN = "weather_adwall_open";
    //Rainbow 类型 1：有的话上不上都行 2：有的话就上，没有的话就不上
    public static final String WEATHER_PUBLIC_CACHE_NEW = "weather_public_cache_new";
    //Rainbow 缓存数 默认是两个
    public static final String WEATHER_PUBLIC_CACHE_NUMBER = "weather_public_cache_number";
    /**
     * All five trigger keys default to Integer 0.
     */
    public static final String WEATHER_PUBLIC_TRIGGER1 = "weather_public_trigger1";
    public static final String WEATHER_PUBLIC_TRIGGER2 = "weather_public_trigger2";
    public static final String WEATHER_PUBLIC_TRIGGER3 = "weather_public_trigger3";
    public static final String WEATHER_PUBLIC_TRIGGER4 = "weather_public_trigger4";
    public static final String WEATHER_PUBLIC_TRIGGER5 = "weather_public_trigger5";
    //启动页展示图片链接
    public static final String WEATHER_SPLASH_IMG_URL = "weather_splash_img_url";
    /**
     * WEATHER_SPLASH_X defaults to 2000 and WEATHER_SPLASH_REMAIN_TIME defaults to 6500.
     */
    public static final String WEATHER_SPLASH_X = "weather_splash_x";
    public static final String WEATHER_SPLASH_REMAIN_TIME = "weather_splash_remain_time";
    public static final String TOPNEWS_CONFIG = "topnews_config";
    /**
     * This defaults to 5000, and WEATHER_TOPNEWS_COUNTRY defaults to a fixed String.
     */
    public static final String WEATHER_TOPNEWS_REFRESH_FREQUENCY = "weather_topnews_refresh_frequency";
    public static final String WEATHER_TOPNEWS_COUNTRY = "weather_topnews_country";
    //只有天气新闻 do we need to show icon in home
    public static final String TCT_WEATHER_NEWS = "tct.weather_news";
    /**
     * These keys and TCT_WEATHER_NEWS use the dotted tct. form like the placement keys above, but
     * unlike those they have defaults in the map.
     */
    public static final String TCT_WEATHER_NEWS_HOME_ICON = "tct.weather_news_home_icon";
    public static final String TCT_WEATHER_TOPNEWS = "tct.weather_topnews";
    public static final String TCT_WEATHER_HOME_TOPNEWS = "tct.weather_home_topnews";
    public static final String TCT_WEATHER_LOCKSCREEN_TOPNEWS = "tct.weather_lockscreen_topnews";
    /**
     * Neither news ad switch has a default in the map.
     */
    public static final String WEATHER_NEWS_AD = "weather_news_ad_switch";
    public static final String WEATHER_NEWS_AD2 = "weather_news_ad_switch2";

    /**
     * 平台上的配置
     */
    public static final ArrayMap<String, Object> WEATHER_PLATFORM_CLOUD_CONFIG = new ArrayMap<String, Object>() {{
        // An instance initializer in an anonymous ArrayMap subclass fills the map, and it runs
        // once when CloudsConfig initialises. Because Boolean, Integer and String values are
        // mixed, a reader must cast each value to the type stored here.
        put(CloudsConfig.IS_WEATHER_AD_IN_WELCOME_OPEN, false);
        put(CloudsConfig.IS_WEATHER_ADVERTISEMENT_OPEN, false);
        put(CloudsConfig.IS_WEATHER_AD_IN_MAINACTIVITY_UP_CITY_OPEN, false);

        // The news, alert and pop preferences default to on.
        put(CloudsConfig.WEATHER_NEWS_PREF, true);
        put(CloudsConfig.KEY_WEATHER_ALERT_PREF, true);
        put(CloudsConfig.KEY_WEATHER_POP_PREF, true);

        put(CloudsConfig.WEATHER_POP_FORCAST, true);
        put(CloudsConfig.WEATHER_POP_ALERT, true);

        put(CloudsConfig.WEATHER_VIP_FUNC_OPEN, false);

        put(CloudsConfig.WEATHER_IS_HOURLY_AD_OPEN, false);

        // The three platform switches default to off, while the share reminder below defaults to
        // on.
        put(CloudsConfig.PLATFORM_LOCKSCREEN_SWITCH, false);
        put(CloudsConfig.PLATFORM_NEWS_SWITCH, false);
        put(CloudsConfig.PLATFORM_CUSTOM_SWITCH, false);
        //是否打开分享或者推荐消息的提醒
        put(CloudsConfig.WEATHER_SHARE_OPEN, true);
        put(CloudsConfig.WEATHER_NEWS_SWITCH, false);

        put(CloudsConfig.WEATHER_LIFE_SERVICE, false);
        // These are Integer flags rather than Booleans: WEATHER_TIPS_USE_LOCAL holds 1, not true,
        // so reading it as a Boolean throws ClassCastException.
        put(CloudsConfig.WEATHER_TIPS_USE_LOCAL, 1);
        put(CloudsConfig.WEATHER_WELCOME_AD_INTERSITITIAL_USE_CACHE, 1);
        put(CloudsConfig.WEATHER_LOCKSCREEN_IS_NEED_REMOVE_SAME_AD, 0);

        // Numeric defaults are stored as Integer, for example 1500 for the welcome ad duration and
        // 6000 for the stay time.
        put(CloudsConfig.WEATHER_WELCOME_AD_DURATION, 1500);
        put(CloudsConfig.WEATHER_WELCOME_STAYTIME, 6000);

        put(CloudsConfig.WEATHER_APPWALL_AD_LOADING_TIME, 8000);//add loading duration for appwall ad

        // These are Integer values; in this group only WEATHER_PRIVACY_BROWSER_SHOW_POP starts at
        // 0, and SET_WEATHER_APPWALL_SDK holds 2.
        put(CloudsConfig.WEATHER_ZHIKE_BROWSER_USE_POP, 1);
        put(CloudsConfig.WEATHER_PRIVACY_BROWSER_SHOW_POP, 0);
        put(CloudsConfig.WEATHER_WELCOME_AD_USE_LOCAL_CACHE, 1);
        put(CloudsConfig.WEATHER_ZHIKE_USE_DEFAULT_BROWSER, 1);
        put(CloudsConfig.WEATHER_POP_OVERLAY_PERMISSION_TIMES, 1);
        put(CloudsConfig.SET_WEATHER_APPWALL_SDK, 2);

        // The close time defaults to 20, the alert intent to 0 and the return-from-background
        // welcome time to 5.
        put(CloudsConfig.WEATHER_POP_CLOSE_TIME, 20);
        put(CloudsConfig.WEATHER_ALERT_INTENT, 0);
        put(CloudsConfig.WEATHER_RETURN_FROM_BG_SHOW_WELCOME_TIME, 5);
        //weight表示广告的请求顺序，这里只是默认值，云端会返回
        put(CloudsConfig.EXTRA_AD_BATMOBI_WEIGHT_WELCOME, 50);
        // All three weights start equal at 50, so the defaults alone set no order among them.
        put(CloudsConfig.EXTRA_AD_BATMOBI_WEIGHT_VERTICAL, 50);
        put(CloudsConfig.EXTRA_AD_BATMOBI_WEIGHT_HOUR, 50);
        // The unqualified name refers to the same CloudsConfig constant as the qualified ones.
        put(WEATHER_SPLASH_REMAIN_TIME, 6500);
        put(CloudsConfig.WEATHER_PRIVACY_BROWSER_FREQUENCY, 0);
        put(CloudsConfig.WEATHER_UPDATE_POP_RULE, 0);

        put(CloudsConfig.WEATHER_SPLASH_X, 2000);
        put(CloudsConfig.WEATHER_PUBLIC_TRIGGER1, 0);
        put(CloudsConfig.WEATHER_PUBLIC_TRIGGER2, 0);
        put(CloudsConfig.WEATHER_PUBLIC_TRIGGER3, 0);
        put(CloudsConfig.WEATHER_PUBLIC_TRIGGER4, 0);
        put(CloudsConfig.WEATHER_PUBLIC_TRIGGER5, 0);
        put(CloudsConfig.WEATHER_PUBLIC_CACHE_NUMBER, 2);
        //启动页展示图片链接
        put(CloudsConfig.WEATHER_SPLASH_IMG_URL, "R.drawable.welcome_page");
        // JSON is kept as a String, not parsed: an array with one object whose ad_type and ad_freq
        // are the string "0".
        put(AdvancedConfig.WEATHER_SPLASH_AD_CONFIG, "[{\"ad_type\":\"0\",\"ad_freq\":\"0\"}]");
        // A JSON object whose function_switch is the string "0", not a number.
        put(AdvancedConfig.WEATHER_GP_BLACKLIST, "{\"function_switch\":\"0\"}");

        // All five topnews and news keys default to Boolean true.
        put(TCT_WEATHER_NEWS, true);
        put(TCT_WEATHER_NEWS_HOME_ICON, true);
        put(TCT_WEATHER_TOPNEWS, true);
        put(TCT_WEATHER_HOME_TOPNEWS, true);
        put(TCT_WEATHER_LOCKSCREEN_TOPNEWS, true);
        // A JSON array of feed entries, each with a page_url and a placement_id.
        put(CloudsConfig.WEATHER_FEED_CONFIG, "[{\"page_url\":\"http://weather-feed.example\",\"placement_id\":\"Editorial Thumbnails\"}]");
        put(CloudsConfig.WEATHER_TOPNEWS_REFRESH_FREQUENCY, 5000);
        put(CloudsConfig.WEATHER_TOPNEWS_COUNTRY, "tcl-weather-spain-top");
        // This repeats the DEFAULT_TOPNEWS_CONFIG text instead of using that constant, so the two
        // must be edited together to stay equal.
        put(TOPNEWS_CONFIG, "[\n" +
                "    {\n" +
                "        \"iconstyle\": \"newspicture\",\n" +
                "        \"placement\": \"Editorial Topnews Weather\",\n" +
                "        \"position\": \"home\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"iconstyle\": \"plain\",\n" +
                "        \"placement\": \"Editorial Topnews*\",\n" +
                "        \"position\": \"lockscreen\"\n" +
                "    }\n" +
                "]");

    }};

    /**
     * Holds two keys whose JSON String defaults are set in the outer map.
     */
    public static class AdvancedConfig {
        public static final String WEATHER_SPLASH_AD_CONFIG = "weather_splash_ad_config";
        public static final String WEATHER_GP_BLACKLIST = "weather_gp_blacklist";
    }

}
