/*
 * Defines the key names for remotely delivered switches and settings, joins groups of them into
 * pipe-separated key strings, and sorts them by value type into boolean, integer, string and
 * advanced lists. Each list has its own source of fallback values: getDefaultBooleakValue,
 * getDefaultIntValue, getDefaultStringValue, or the WEATHER_ADVANCED_DEFAULT_VALUE map, whose
 * values are JSON text. The key values, not the field names, are what appear in the joined strings
 * and lists and serve as the case labels in the getters. The joined strings and lists refer to
 * keys declared further down. This works because those keys are final String literals, and Java
 * inlines compile-time constants.
 */
package com.ralsalia.weather.config;

import android.support.v4.util.ArrayMap;

import java.util.Arrays;
import java.util.List;

public class CloudsConfig {

	/**
	 * Leads every joined key string and is listed as an integer key, with a default of 2 in
	 * getDefaultIntValue.
	 */
	public static final String SET_WEATHER_APPWALL_SDK = "set_tctweather_appwall_sdk_new";

	/**
	 * These remote-config ids appear in none of the pipe-joined key strings, the typed lists or
	 * the default getters of this class.
	 */
	public static final String WEATHER_REMOTE_CONFIG_HOME_1 = "tct.weather_home_1";
	public static final String WEATHER_REMOTE_CONFIG_HOME_BTM_TA = "tct.weather_home_btm_ta";
	public static final String WEATHER_REMOTE_CONFIG_HOME_FLOATC = "tct.weather_home_float_tc";
	public static final String WEATHER_REMOTE_CONFIG_DETAIL_1 = "tct.weather_detail_1";
	public static final String WEATHER_REMOTE_CONFIG_SEARCH = "tct.weather_search_1";
	public static final String WEATHER_REMOTE_CONFIG_WALL_1 = "tct.weather_wall_1";
	public static final String WEATHER_REMOTE_CONFIG_ADSTART = "tct.weather_adstart";
	public static final String WEATHER_REMOTE_CONFIG_ADT = "tct.weather_adt";
	public static final String WEATHER_REMOTE_CONFIG_SPLASH = "tct.weather_splash_1";
	public static final String WEATHER_REMOTE_CONFIG_ZHIKE_1 = "tct.weather_zhike_1";
	public static final String WEATHER_REMOTE_CONFIG_DAILY = "tct.weather_daily_1";
	public static final String WEATHER_REMOTE_CONFIG_PUBLIC = "tct.weather_public_cache";
	/**
	 * The keys are joined with "|" in the order shown. Because every operand is a compile-time
	 * String constant, the whole expression is itself a constant, so the keys declared further
	 * down are already in place here and do not read as null. Each key in this string also appears
	 * in one of the typed lists, which decides which default getter covers it.
	 */
	public static final String WEATHER_TCLCLOUD_SWITCH_PLATFORM_NORMAL =
			CloudsConfig.SET_WEATHER_APPWALL_SDK + "|" + CloudsConfig.WEATHER_WELCOME_STAYTIME
					+ "|" + CloudsConfig.WEATHER_WELCOME_AD_DURATION
					+ "|" + CloudsConfig.KEY_WEATHER_ALERT_PREF
					+ "|" + CloudsConfig.KEY_WEATHER_POP_PREF
					+ "|" + CloudsConfig.WEATHER_ZHIKE_BROWSER_USE_POP
					+ "|" + CloudsConfig.WEATHER_PRIVACY_BROWSER_SHOW_POP
					+ "|" + CloudsConfig.WEATHER_APPWALL_AD_LOADING_TIME
					+ "|" + CloudsConfig.WEATHER_ZHIKE_USE_DEFAULT_BROWSER
					+ "|" + CloudsConfig.WEATHER_WELCOME_AD_USE_LOCAL_CACHE
					+ "|" + CloudsConfig.WEATHER_POP_FORCAST
					+ "|" + CloudsConfig.WEATHER_POP_ALERT
					+ "|" + CloudsConfig.WEATHER_NEWS_PREF
					+ "|" + CloudsConfig.WEATHER_LOCKSCREEN_IS_NEED_REMOVE_SAME_AD
					+ "|" + CloudsConfig.WEATHER_WELCOME_AD_INTERSITITIAL_USE_CACHE
					+ "|" + CloudsConfig.WEATHER_TIPS_USE_LOCAL
					+ "|" + CloudsConfig.WEATHER_NEWS_AD2
					+ "|" + CloudsConfig.WEATHER_NEWS_AD
					+ "|" + CloudsConfig.WEATHER_POP_CLOSE_TIME
					+ "|" + CloudsConfig.WEATHER_IS_HOURLY_AD_OPEN
					+ "|" + CloudsConfig.WEATHER_VIP_FUNC_OPEN
					+ "|" + CloudsConfig.IS_WEATHER_AD_IN_MAINACTIVITY_UP_CITY_OPEN
					+ "|" + CloudsConfig.IS_WEATHER_AD_IN_WELCOME_OPEN
					+ "|" + CloudsConfig.IS_WEATHER_ADVERTISEMENT_OPEN
					+"|"+CloudsConfig.WEATHER_ALERT_INTENT
					+"|"+CloudsConfig.WEATHER_RETURN_FROM_BG_SHOW_WELCOME_TIME
					+"|"+CloudsConfig.EXTRA_AD_BATMOBI_WEIGHT_WELCOME
					+"|"+CloudsConfig.EXTRA_AD_BATMOBI_WEIGHT_VERTICAL
					+"|"+CloudsConfig.EXTRA_AD_BATMOBI_WEIGHT_HOUR
					+"|"+CloudsConfig.WEATHER_SHARE_OPEN
					+"|"+CloudsConfig.WEATHER_SPLASH_REMAIN_TIME
					+"|"+CloudsConfig.WEATHER_PRIVACY_BROWSER_FREQUENCY
					+"|"+CloudsConfig.WEATHER_SPLASH_IMG_URL
					+"|"+CloudsConfig.WEATHER_UPDATE_POP_RULE
					+"|"+CloudsConfig.WEATHER_SPLASH_X
					+"|"+CloudsConfig.WEATHER_PUBLIC_TRIGGER1
					+"|"+CloudsConfig.WEATHER_PUBLIC_TRIGGER2
					+"|"+CloudsConfig.WEATHER_PUBLIC_TRIGGER3
					+"|"+CloudsConfig.WEATHER_PUBLIC_TRIGGER4
					+"|"+CloudsConfig.WEATHER_PUBLIC_TRIGGER5
					+"|"+CloudsConfig.WEATHER_PUBLIC_CACHE_NUMBER
					+"|"+CloudsConfig.WEATHER_NEWS_SWITCH
					+"|"+CloudsConfig.WEATHER_LIFE_SERVICE
					+"|"+CloudsConfig.WEATHER_PUBLIC_TRIGGER6_55MIN;

	/**
	 * The two advanced keys take their defaults from WEATHER_ADVANCED_DEFAULT_VALUE rather than
	 * from the switch-based getters.
	 */
	public static final String WEATHER_TCLCLOUD_SWITCH_PLATFORM_ADVANCED =
			CloudsConfig.AdvancedConfig.WEATHER_SPLASH_AD_CONFIG
					+ "|" + CloudsConfig.AdvancedConfig.WEATHER_GP_BLACKLIST;

	/**
	 * Splitting on "|" yields the normal keys first, then the advanced ones, so the string ends
	 * "...|weather_public_trigger6_55min|weather_splash_ad_config|weather_gp_blacklist".
	 */
	public static final String WEATHER_TCLCLOUD_SWITCH_PLATFORM =
			WEATHER_TCLCLOUD_SWITCH_PLATFORM_NORMAL
					+"|"+WEATHER_TCLCLOUD_SWITCH_PLATFORM_ADVANCED;

	/**
	 * The first 24 keys match WEATHER_TCLCLOUD_SWITCH_PLATFORM_NORMAL in the same order, up to
	 * IS_WEATHER_ADVERTISEMENT_OPEN. The string then ends with PLATFORM_LOCKSCREEN_SWITCH and
	 * PLATFORM_NEWS_SWITCH, which the normal string does not contain.
	 */
	public static final String WEATHER_TCLCLOUD_SWITCH = CloudsConfig.SET_WEATHER_APPWALL_SDK
			+ "|" + CloudsConfig.WEATHER_WELCOME_STAYTIME
			+ "|" + CloudsConfig.WEATHER_WELCOME_AD_DURATION
			+ "|" + CloudsConfig.KEY_WEATHER_ALERT_PREF
			+ "|" + CloudsConfig.KEY_WEATHER_POP_PREF
			+ "|" + CloudsConfig.WEATHER_ZHIKE_BROWSER_USE_POP
			+ "|" + CloudsConfig.WEATHER_PRIVACY_BROWSER_SHOW_POP
			+ "|" + CloudsConfig.WEATHER_APPWALL_AD_LOADING_TIME
			+ "|" + CloudsConfig.WEATHER_ZHIKE_USE_DEFAULT_BROWSER
			+ "|" + CloudsConfig.WEATHER_WELCOME_AD_USE_LOCAL_CACHE
			+ "|" + CloudsConfig.WEATHER_POP_FORCAST
			+ "|" + CloudsConfig.WEATHER_POP_ALERT
			+ "|" + CloudsConfig.WEATHER_NEWS_PREF
			+ "|" + CloudsConfig.WEATHER_LOCKSCREEN_IS_NEED_REMOVE_SAME_AD
			+ "|" + CloudsConfig.WEATHER_WELCOME_AD_INTERSITITIAL_USE_CACHE
			+ "|" + CloudsConfig.WEATHER_TIPS_USE_LOCAL
			+ "|" + CloudsConfig.WEATHER_NEWS_AD2
			+ "|" + CloudsConfig.WEATHER_NEWS_AD
			+ "|" + CloudsConfig.WEATHER_POP_CLOSE_TIME
			+ "|" + CloudsConfig.WEATHER_IS_HOURLY_AD_OPEN
			+ "|" + CloudsConfig.WEATHER_VIP_FUNC_OPEN
			+ "|" + CloudsConfig.IS_WEATHER_AD_IN_MAINACTIVITY_UP_CITY_OPEN
			+ "|" + CloudsConfig.IS_WEATHER_AD_IN_WELCOME_OPEN
			+ "|" + CloudsConfig.IS_WEATHER_ADVERTISEMENT_OPEN
			+ "|" + CloudsConfig.PLATFORM_LOCKSCREEN_SWITCH
			+ "|" + CloudsConfig.PLATFORM_NEWS_SWITCH;
	/**
	 * Keys whose fallback comes from getDefaultBooleakValue. WEATHER_ADWALL_OPEN and the three
	 * PLATFORM_ switches are listed here but are not in the platform key string. Arrays.asList
	 * returns a fixed-size list: add and remove throw UnsupportedOperationException, and contains
	 * is a linear scan.
	 */
	public static final List<String> BOOLEAN_CONFIG_KEY_LIST = Arrays.asList(
			CloudsConfig.IS_WEATHER_AD_IN_WELCOME_OPEN
			, CloudsConfig.IS_WEATHER_ADVERTISEMENT_OPEN
			, CloudsConfig.IS_WEATHER_AD_IN_MAINACTIVITY_UP_CITY_OPEN
			, CloudsConfig.WEATHER_NEWS_PREF
			, CloudsConfig.KEY_WEATHER_ALERT_PREF
			, CloudsConfig.KEY_WEATHER_POP_PREF
			, CloudsConfig.WEATHER_POP_FORCAST
			, CloudsConfig.WEATHER_POP_ALERT
			, CloudsConfig.WEATHER_IS_HOURLY_AD_OPEN
			, CloudsConfig.WEATHER_VIP_FUNC_OPEN
			, CloudsConfig.WEATHER_ADWALL_OPEN
			, CloudsConfig.PLATFORM_LOCKSCREEN_SWITCH
			, CloudsConfig.PLATFORM_NEWS_SWITCH
			, CloudsConfig.PLATFORM_CUSTOM_SWITCH
			, CloudsConfig.WEATHER_SHARE_OPEN
			, CloudsConfig.WEATHER_NEWS_SWITCH
			, CloudsConfig.WEATHER_LIFE_SERVICE
			, CloudsConfig.WEATHER_PUBLIC_TRIGGER6_55MIN
	);
	/**
	 * Keys whose fallback comes from getDefaultIntValue. WEATHER_WELCOME_STAYTIME is listed twice,
	 * which leaves contains unchanged but means a loop over the list visits it twice.
	 * WEATHER_NEWS_AD and WEATHER_POP_OVERLAY_PERMISSION_TIMES have no case in the getter, so they
	 * get its starting value of 1.
	 */
	public static final List<String> INTAGER_CONFIG_KEY_LIST = Arrays.asList(
			CloudsConfig.WEATHER_TIPS_USE_LOCAL
			, CloudsConfig.WEATHER_WELCOME_AD_INTERSITITIAL_USE_CACHE
			, CloudsConfig.WEATHER_LOCKSCREEN_IS_NEED_REMOVE_SAME_AD
			, CloudsConfig.WEATHER_WELCOME_AD_DURATION
			, CloudsConfig.WEATHER_WELCOME_STAYTIME
			, CloudsConfig.WEATHER_APPWALL_AD_LOADING_TIME
			, CloudsConfig.WEATHER_ZHIKE_BROWSER_USE_POP
			, CloudsConfig.WEATHER_PRIVACY_BROWSER_SHOW_POP
			, CloudsConfig.WEATHER_WELCOME_AD_USE_LOCAL_CACHE
			, CloudsConfig.WEATHER_ZHIKE_USE_DEFAULT_BROWSER
			, CloudsConfig.WEATHER_POP_OVERLAY_PERMISSION_TIMES
			, CloudsConfig.WEATHER_POP_CLOSE_TIME
			, CloudsConfig.WEATHER_WELCOME_STAYTIME
			, CloudsConfig.WEATHER_ALERT_INTENT
			, CloudsConfig.WEATHER_NEWS_AD2
			, CloudsConfig.WEATHER_NEWS_AD
			, CloudsConfig.SET_WEATHER_APPWALL_SDK
			, CloudsConfig.WEATHER_RETURN_FROM_BG_SHOW_WELCOME_TIME
			, CloudsConfig.EXTRA_AD_BATMOBI_WEIGHT_HOUR
			, CloudsConfig.EXTRA_AD_BATMOBI_WEIGHT_VERTICAL
			, CloudsConfig.EXTRA_AD_BATMOBI_WEIGHT_WELCOME

			, CloudsConfig.WEATHER_SPLASH_REMAIN_TIME
			, CloudsConfig.WEATHER_PRIVACY_BROWSER_FREQUENCY
			, CloudsConfig.WEATHER_UPDATE_POP_RULE
			, CloudsConfig.WEATHER_SPLASH_X
			, CloudsConfig.WEATHER_PUBLIC_TRIGGER1
			, CloudsConfig.WEATHER_PUBLIC_TRIGGER2
			, CloudsConfig.WEATHER_PUBLIC_TRIGGER3
			, CloudsConfig.WEATHER_PUBLIC_TRIGGER4
			, CloudsConfig.WEATHER_PUBLIC_TRIGGER5
			, CloudsConfig.WEATHER_PUBLIC_CACHE_NUMBER

	);
	/**
	 * The only string-typed key. getDefaultStringValue returns "" for it, as it does for every
	 * other key.
	 */
	public static final List<String> STRING_CONFIG_KEY_LIST = Arrays
			.asList(CloudsConfig.WEATHER_SPLASH_IMG_URL);
	/**
	 * Advanced keys. Their fallbacks are the JSON strings held in WEATHER_ADVANCED_DEFAULT_VALUE,
	 * keyed by these same constants.
	 */
	public static final List<String> ADVANCED_CONFIG_KEY_LIST = Arrays
			.asList(AdvancedConfig.WEATHER_SPLASH_AD_CONFIG, AdvancedConfig.WEATHER_GP_BLACKLIST);

	/**
	 * Changing one of these values changes every joined string, list entry and case label that
	 * uses it. Changing a field name alone changes none of them.
	 */
	public static final String KEY_WEATHER_POP_PREF = "weather_pop_pref";
	public static final String KEY_WEATHER_ALERT_PREF = "weather_alert_intent_b";
	public static final String WEATHER_LIFE_SERVICE = "weather_life_service" ;
	public static final String WEATHER_UPGRADE_LAST_TIME = "weather_upgrade_last_time";
	public static final String WEATHER_TIPS_USE_LOCAL = "weather_tips_use_local";

	public static final String WEATHER_WELCOME_AD_INTERSITITIAL_USE_CACHE = "weather_welcome_ad_intersititial_use_cache";
	public static final String WEATHER_ZHIKE_BROWSER_USE_POP = "weather_zhike_browser_use_pop";
	public static final String WEATHER_PRIVACY_BROWSER_SHOW_POP = "weather_privacy_browser_show_pop";
	public static final String WEATHER_ZHIKE_USE_DEFAULT_BROWSER = "weather_zhike_use_default_browser";
	public static final String WEATHER_APPWALL_AD_LOADING_TIME = "weather_appwall_ad_loading_time";
	public static final String WEATHER_WELCOME_AD_DURATION = "tctweather_welcome_ad_duration";
	public static final String WEATHER_WELCOME_AD_USE_LOCAL_CACHE = "weather_welcome_ad_use_local_cache";
	public static final String WEATHER_WELCOME_STAYTIME = "tctweather_welcome_staytime";
	/**
	 * These three are not final, so they are not compile-time constants: they could not serve as
	 * switch case labels, and they appear in none of the joined strings or lists.
	 */
	public static String WELCOME_AD_OPEN = "welcome_ad_open";
	public static String MAINWIN_AD_OPEN = "mainwin_ad_open";
	public static String MAINWIN_AD_UP_CITY = "mainwin_ad_up_city_open";
	public static final String IS_WEATHER_AD_IN_WELCOME_OPEN = "is_tctweather_ad_in_welcome_open";
	public static final String IS_WEATHER_ADVERTISEMENT_OPEN = "is_tctweather_advertisement_open";
	public static final String IS_WEATHER_AD_IN_MAINACTIVITY_UP_CITY_OPEN = "is_tctweather_ad_in_mainactivity_up_city_open";
	public static final String WEATHER_NEWS_PREF = "news_weather_pref";
	public static final String	WEATHER_ALERT_INTENT = "weather_alert_intent_i";
	public static final String	WEATHER_LOCKSCREEN_IS_NEED_REMOVE_SAME_AD = "weather_lockscreen_is_need_remove_same_ad";
	public static final String WEATHER_POP_OVERLAY_PERMISSION_TIMES = "weather_pop_overlay_permission_times";
	public static final String WEATHER_POP_CLOSE_TIME = "weather_pop_close_time";
	public static final String WEATHER_POP_FORCAST = "use_pop_forcast";
	public static final String WEATHER_POP_ALERT = "use_pop_alert";
	public static final String WEATHER_NEWS_AD2 = "weather_news_ad_switch2";
	public static final String WEATHER_NEWS_AD = "weather_news_ad_switch";
	public static final String WEATHER_IS_HOURLY_AD_OPEN = "is_tctweather_ad_in_hourly_open";
	public static final String WEATHER_VIP_FUNC_OPEN = "weather_vip_func_open";
	public static final String WEATHER_ADWALL_OPEN = "weather_adwall_open";
	public static final String WEATHER_SWITCH_LOAD_TIME = "weather_switch_load_time";
	public static final String WEATHER_ADLIST_LOAD_TIME = "weather_adlist_load_time";
	public static final String WEATHER_RETURN_FROM_BG_SHOW_WELCOME_TIME = "weather_return_from_bg_show_welcome_time";
	public static final String WEATHER_NEWS_SWITCH = "weather_news_switch";
	public static final String EXTRA_AD_BATMOBI_WEIGHT_WELCOME = "extra_ad_weight_welcome";
	public static final String EXTRA_AD_BATMOBI_WEIGHT_VERTICAL = "extra_ad_weight_vertical";
	public static final String EXTRA_AD_BATMOBI_WEIGHT_HOUR = "extra_ad_weight_hour";
	public static final String WEATHER_AD_WELCOME_USE_NATIVE = "weather_ad_welcome_use_native";

	/**
	 * Unlike the snake_case keys, these values are camelCase. All three are boolean keys with a
	 * default of false; only the lockscreen and news switches appear in WEATHER_TCLCLOUD_SWITCH.
	 */
	public static final String PLATFORM_LOCKSCREEN_SWITCH = "lockscreenSwitch";
	public static final String PLATFORM_NEWS_SWITCH = "newsSwitch";
	public static final String PLATFORM_CUSTOM_SWITCH = "customSwitch";
	public static final String WEATHER_SPLASH_REMAIN_TIME = "weather_splash_remain_time";
	public static final String WEATHER_SPLASH_IMG_URL = "weather_splash_img_url";
	public static final String WEATHER_PRIVACY_BROWSER_FREQUENCY = "weather_privacy_browser_frequency";
	public static final String WEATHER_UPDATE_POP_RULE = "weather_update_pop_rule";
	public static final String WEATHER_SPLASH_X = "weather_splash_x";
	public static final String WEATHER_PUBLIC_CACHE_NEW = "weather_public_cache_new";
	public static final String WEATHER_PUBLIC_TRIGGER1 = "weather_public_trigger1";
	public static final String WEATHER_PUBLIC_TRIGGER2 = "weather_public_trigger2";
	public static final String WEATHER_PUBLIC_TRIGGER3 = "weather_public_trigger3";
	public static final String WEATHER_PUBLIC_TRIGGER4 = "weather_public_trigger4";
	public static final String WEATHER_PUBLIC_TRIGGER5 = "weather_public_trigger5";
	public static final String WEATHER_PUBLIC_TRIGGER6_55MIN = "weather_public_trigger6_55min";
    public static final String WEATHER_PUBLIC_CACHE_NUMBER = "weather_public_cache_number";
	public static final String WEATHER_SHARE_OPEN = "weather_share_open";
	public static final int TCL_CLOUDS_ADLIST_WELCOME_AD_USE_NATIVE = 6;
	public static final String WEATHER_REMOTE_CONFIG_GAMECAROUSEL = "tct_weather_gamecarousel";

	/**
	 * Switches on the key string. A key without a case keeps the initial false, so only the true
	 * cases change the result: news, alert, pop, pop forecast, pop alert, share and trigger6. For
	 * example, WEATHER_SHARE_OPEN gives true and WEATHER_ADWALL_OPEN gives false. A null key
	 * throws NullPointerException, because a switch on a String calls hashCode on it.
	 */
	public static boolean getDefaultBooleakValue(String key) {
		boolean result = false;
		switch (key) {
			case IS_WEATHER_AD_IN_WELCOME_OPEN:
				result = false;
				break;

			case IS_WEATHER_ADVERTISEMENT_OPEN:
				result = false;
				break;

			case IS_WEATHER_AD_IN_MAINACTIVITY_UP_CITY_OPEN:
				result = false;
				break;

			case WEATHER_NEWS_PREF:
				result = true;
				break;

			case KEY_WEATHER_ALERT_PREF:
				result = true;
				break;

			case KEY_WEATHER_POP_PREF:
				result = true;
				break;

			case WEATHER_POP_FORCAST:
				result = true;
				break;

			case WEATHER_POP_ALERT:
				result = true;
				break;

			case WEATHER_IS_HOURLY_AD_OPEN:
				result = false;
				break;

			case WEATHER_VIP_FUNC_OPEN:
				result = false;
				break;

			case WEATHER_ADWALL_OPEN:
				result = false;
				break;

			case PLATFORM_LOCKSCREEN_SWITCH:
				result = false;
				break;

			case PLATFORM_NEWS_SWITCH:
				result = false;
				break;

			case PLATFORM_CUSTOM_SWITCH:
				result = false;
				break;

			case WEATHER_SHARE_OPEN:
				result = true;
				break;

			case WEATHER_NEWS_SWITCH:
				result = false;
				break;

			case WEATHER_LIFE_SERVICE:
				result = false;
				break;
			case WEATHER_PUBLIC_TRIGGER6_55MIN:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * Starts at 1, so any key without a case returns 1. WEATHER_NEWS_AD gives 1 this way, while
	 * WEATHER_WELCOME_STAYTIME matches its case and gives 6000. A null key throws
	 * NullPointerException from the String switch. The units of these numbers are set by whoever
	 * reads them and are not shown here.
	 */
	public static int getDefaultIntValue(String key) {
		int result = 1;
		switch (key) {
			case WEATHER_TIPS_USE_LOCAL:
				result = 1;
				break;

			case WEATHER_WELCOME_AD_INTERSITITIAL_USE_CACHE:
				result = 1;
				break;

			case WEATHER_LOCKSCREEN_IS_NEED_REMOVE_SAME_AD:
				result = 0;
				break;

			case WEATHER_WELCOME_AD_DURATION:
				result = 1500;
				break;

			case WEATHER_WELCOME_STAYTIME:
				result = 6000;
				break;

			case WEATHER_APPWALL_AD_LOADING_TIME:
				result = 8000;
				break;

			case WEATHER_ZHIKE_BROWSER_USE_POP:
				result = 1;
				break;

			case WEATHER_PRIVACY_BROWSER_SHOW_POP:
				result = 0;
				break;

			case WEATHER_WELCOME_AD_USE_LOCAL_CACHE:
				result = 1;
				break;

			case WEATHER_ZHIKE_USE_DEFAULT_BROWSER:
				result = 1;
				break;

			case WEATHER_POP_CLOSE_TIME:
				result = 20;
				break;

			case WEATHER_ALERT_INTENT:
				result = 0;
				break;

			case SET_WEATHER_APPWALL_SDK:
				result = 2;
				break;

			case WEATHER_NEWS_AD2:
				result = 1;
				break;

			case WEATHER_RETURN_FROM_BG_SHOW_WELCOME_TIME:
				result = 5;
				break;

			case EXTRA_AD_BATMOBI_WEIGHT_WELCOME:
				result = 50;
				break;

			case EXTRA_AD_BATMOBI_WEIGHT_VERTICAL:
				result = 50;
				break;

			case EXTRA_AD_BATMOBI_WEIGHT_HOUR:
				result = 50;
				break;

			case WEATHER_SPLASH_REMAIN_TIME:
				result = 6500;
				break;

			case WEATHER_PRIVACY_BROWSER_FREQUENCY:
				result = 0;
				break;

			case WEATHER_UPDATE_POP_RULE:
				result = 0;
				break;

			case WEATHER_SPLASH_X:
				result = 2000;
				break;

			case WEATHER_PUBLIC_CACHE_NUMBER:
				result = 2;
				break;

			// The five numbered triggers fall through to a shared 0. WEATHER_PUBLIC_TRIGGER6_55MIN
			// is a boolean key and is handled by getDefaultBooleakValue instead.
			case WEATHER_PUBLIC_TRIGGER1:
			case WEATHER_PUBLIC_TRIGGER2:
			case WEATHER_PUBLIC_TRIGGER3:
			case WEATHER_PUBLIC_TRIGGER4:
			case WEATHER_PUBLIC_TRIGGER5:
				result= 0;
				break;

		}
		return result;
	}

	/**
	 * Both the starting value and the single case are "", so every non-null key returns "". A null
	 * key throws NullPointerException from the String switch.
	 */
	public static String getDefaultStringValue(String key) {
		String result = "";
		switch (key) {
			case WEATHER_TIPS_USE_LOCAL:
				result = "";
				break;

		}
		return result;
	}

	/**
	 * An anonymous ArrayMap subclass whose instance initializer adds the two entries during class
	 * initialization. The map stays mutable, so a put by any caller changes the fallback for every
	 * later reader. The splash value is a JSON array holding one object; the blacklist value is a
	 * single JSON object.
	 */
	public static final ArrayMap<String, String> WEATHER_ADVANCED_DEFAULT_VALUE = new ArrayMap<String, String>(){{
		put(AdvancedConfig.WEATHER_SPLASH_AD_CONFIG, "[{\"ad_type\":\"0\",\"ad_freq\":\"0\"}]");
		put(AdvancedConfig.WEATHER_GP_BLACKLIST, "{\"function_switch\":\"0\"}");
	}};

	/**
	 * The nested class only holds the advanced key names. Because they are constants, the outer
	 * class's joined strings, list and map can use them as their values.
	 */
	public static class AdvancedConfig {
		public static final String WEATHER_SPLASH_AD_CONFIG = "weather_splash_ad_config";
		public static final String WEATHER_GP_BLACKLIST = "weather_gp_blacklist";
	}
}
