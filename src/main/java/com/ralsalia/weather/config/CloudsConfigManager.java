/*
 * Loads remote configuration at most once a day through a chosen request backend, stores each
 * returned entry in shared preferences by its type, and serves typed reads that fall back to
 * per-key defaults. getInstance returns one holder-created instance and also refreshes the context
 * used by some getters. setRequest must choose a backend before initWeatherConfig runs; otherwise
 * the request step only logs an error. The stored "weather_switch_load_time" decides whether a
 * refresh is due and is rewritten on each successful load. Each entry is routed by whichever
 * CloudsConfig key list contains its key.
 */
package com.ralsalia.weather.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.ad.remoteconfig.AdRemoteConfig;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.TclCloudsPref;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;

import java.lang.reflect.Type;
import java.util.List;

public class CloudsConfigManager {
    private static final String TAG = "weather_config";

    /**
     * Selector values for setRequest: 0 installs LauncherRequest and 1 installs PlatformRequest.
     */
    public static final int REQUEST_LAUNCHER = 0;

    public static final int REQUEST_PLATFORM = 1;

    /**
     * Backend used by requestAllCloudsConfig; it stays null until setRequest receives a known
     * selector.
     */
    private IWeatherConfigRequest weatherConfigRequest;

    /**
     * Each call with a known selector replaces the backend; any other value leaves the current
     * backend, or null, in place.
     */
    public void setRequest(int requestP){
        switch (requestP){
            case REQUEST_LAUNCHER:
                weatherConfigRequest =  new LauncherRequest();
                break;
            case REQUEST_PLATFORM:
                weatherConfigRequest = new PlatformRequest();
                break;
            default:
                break;
        }
    }
    /**
     * Read by getBooleanConfig and getAdvancedConfigs and refreshed on every getInstance call,
     * while the other getters fetch the application context directly.
     */
    private static Context mComtext;


    /**
     * Holder idiom: the JVM creates sInstance once, when Producer is first loaded by getInstance.
     */
    private static class Producer{
        private static CloudsConfigManager sInstance = new  CloudsConfigManager();
    }

    public static synchronized  CloudsConfigManager getInstance() {
        mComtext = WeatherApplication.getContext();
        return Producer.sInstance;
    }



    public void initWeatherConfig(){
        long currentTime = System.currentTimeMillis();
        long configLoadTime = SharePreferenceUtils.getInstance().
                getLong(WeatherApplication.getContext(),"weather_switch_load_time",0l);
        // refresh the cloud config at most once a day
        boolean needUpdateConfig = (currentTime - configLoadTime) >= 86400000L ;

       // Example: a stored time of 0 (never loaded) makes the difference the whole current time,
       // so a refresh runs; a load 23 hours ago gives 82,800,000 ms, below the limit, so nothing
       // is requested.
       if(needUpdateConfig) {
            // All wanted keys go to the backend as one pipe-separated string.
            requestAllCloudsConfig("set_tctweather_appwall_sdk_new|tctweather_welcome_staytime|tctweather_welcome_ad_duration|weather_alert_intent_b|weather_pop_pref|weather_zhike_browser_use_pop|weather_privacy_browser_show_pop|weather_appwall_ad_loading_time|weather_zhike_use_default_browser|weather_welcome_ad_use_local_cache|use_pop_forcast|use_pop_alert|news_weather_pref|weather_lockscreen_is_need_remove_same_ad|weather_welcome_ad_intersititial_use_cache|weather_tips_use_local|weather_news_ad_switch2|weather_news_ad_switch|weather_pop_close_time|is_tctweather_ad_in_hourly_open|weather_vip_func_open|is_tctweather_ad_in_mainactivity_up_city_open|is_tctweather_ad_in_welcome_open|is_tctweather_advertisement_open|weather_alert_intent_i|weather_return_from_bg_show_welcome_time|extra_ad_weight_welcome|extra_ad_weight_vertical|extra_ad_weight_hour|weather_share_open|weather_splash_remain_time|weather_privacy_browser_frequency|weather_splash_img_url|weather_update_pop_rule|weather_splash_x|weather_public_trigger1|weather_public_trigger2|weather_public_trigger3|weather_public_trigger4|weather_public_trigger5|weather_public_cache_number|weather_news_switch|weather_life_service|weather_public_trigger6_55min|weather_splash_ad_config|weather_gp_blacklist");
        }
    }

    /**
     * On success the load time is stamped before the entries are saved; on failure nothing is
     * stored, so the next initWeatherConfig call tries again.
     */
    private void requestAllCloudsConfig(String configKey) {
        if(weatherConfigRequest!=null){
            weatherConfigRequest.request(configKey, new IWeatherConfigRequest.ConfigCallBack() {
                @Override
                public void onSuccess(List<TclCloudsPref.ConfigurationBean> configurationBeen) {
                    SharePreferenceUtils.getInstance().
                            saveLong(WeatherApplication.getContext(), "weather_switch_load_time",
                                    System.currentTimeMillis());
                    saveConfig(configurationBeen);
                }

                @Override
                public void onFail(String msg) {
                    LogUtils.d(TAG,"onFail msg = "+msg);
                }
            });
        }else{
            LogUtils.e(TAG,"请设置至少一个云控平台!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }

    }

    /**
     * Lists are checked in the order boolean, integer, advanced, string, so a key found in several
     * lists is stored by the first match, and a key in none is dropped.
     */
    private void saveConfig(List<TclCloudsPref.ConfigurationBean> configurationBeenList ) {

        for (TclCloudsPref.ConfigurationBean config :configurationBeenList){
            if(CloudsConfig.BOOLEAN_CONFIG_KEY_LIST.contains(config.getKey())){
                saveBooleanConfig(config);
            }else if(CloudsConfig.INTAGER_CONFIG_KEY_LIST.contains(config.getKey())){
                saveIntegerConfig(config);
            }else if(CloudsConfig.ADVANCED_CONFIG_KEY_LIST.contains(config.getKey())){
                saveAdvancedConfig(config);
            }else if(CloudsConfig.STRING_CONFIG_KEY_LIST.contains(config.getKey())){
                saveStringConfig(config);
            }
        }
    }

    /**
     * A null value leaves the stored int untouched; an unparsable value such as "12a" stores the
     * key's CloudsConfig default instead.
     */
    private void saveIntegerConfig(TclCloudsPref.ConfigurationBean config) {
        if(config.getValue()!=null){
            int intValue = CloudsConfig.getDefaultIntValue(config.getKey());
            try{
                intValue = Integer.parseInt(config.getValue());
            }catch (Exception e){
               e.printStackTrace();
            }

            SharePreferenceUtils.getInstance().saveInt(WeatherApplication.getContext(),config.getKey(),intValue);
        }
    }

    /**
     * Only the exact text "1" stores true; "true", "0" or " 1" all store false, and null leaves
     * the old value.
     */
    private void saveBooleanConfig(TclCloudsPref.ConfigurationBean config){
        if(config.getValue()!= null){
            SharePreferenceUtils.getInstance().saveBoolean(WeatherApplication.getContext(),config.getKey(),
                    config.getValue().equals("1"));
        }
    }
    private void saveStringConfig(TclCloudsPref.ConfigurationBean config){

        if(config.getValue()!= null){
            SharePreferenceUtils.getInstance().saveString(WeatherApplication.getContext(),config.getKey(),
                   config.getValue());
        }
    }
    /**
     * The raw JSON text is stored as is and parsed only when read back through getAdvancedConfigs.
     */
    private void saveAdvancedConfig(TclCloudsPref.ConfigurationBean config){
        if(config.getValue()!= null){
            LogUtils.i(TAG, "save advanced %s", config.getValue());
            SharePreferenceUtils.getInstance().saveString(WeatherApplication.getContext(),config.getKey(),
                   config.getValue());
        }
    }


    /**
     * Reads the stored JSON, falling back to the key's WEATHER_ADVANCED_DEFAULT_VALUE entry, and
     * parses it with Gson into the given list type; returns null when the text is empty or parsing
     * throws.
     */
    public<T> List<T> getAdvancedConfigs(String key, Type type){
        String advancedConfigStr =  SharePreferenceUtils.getInstance().getString(mComtext,key,  CloudsConfig.WEATHER_ADVANCED_DEFAULT_VALUE.get(key));

        if(!TextUtils.isEmpty(advancedConfigStr)){
            Gson gson = new Gson();
            try{
                List<T> value = gson.fromJson(advancedConfigStr,type);
                return value;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Each typed getter returns the CloudsConfig default for the key until a value has been saved
     * under it.
     */
    public boolean getBooleanConfig(String key) {
        boolean deafultValue= CloudsConfig.getDefaultBooleakValue(key);
        return SharePreferenceUtils.getInstance().getBoolean( mComtext,key, deafultValue);
    }



    public int getIntegerConfig(String key) {
        int deafultValue= CloudsConfig.getDefaultIntValue(key);
        return SharePreferenceUtils.getInstance().getInt( WeatherApplication.getContext(),key,deafultValue);
    }


    public String getStringConfig(String key){
        String defaultValue = CloudsConfig.getDefaultStringValue(key);
        return SharePreferenceUtils.getInstance().getString(WeatherApplication.getContext(),key,defaultValue);
    }

    /**
     * Reads a flag from AdRemoteConfig rather than the preferences; any exception yields false.
     */
    public boolean getAdRemoteConfig(String key){
        try{
            return AdRemoteConfig.getInstance().getFlag(key);

        }catch (Exception e){}
        return false;
    }
}
