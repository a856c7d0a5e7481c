/*
 * Keeps weather cloud-configuration values in shared preferences, taking each key's default value
 * and value type from CloudsConfig.WEATHER_PLATFORM_CLOUD_CONFIG. A caller gets the single
 * instance, installs a request source with setRequest, then calls initWeatherConfig. When a day
 * has passed since the last successful load, every key in the defaults map is joined into one
 * pipe-separated string and sent through that source. On success the load time is stored and each
 * returned entry is saved under its key as a String, int or boolean, picked by the type of its
 * default. The typed getters read those preferences back.
 */
package com.ralsalia.cloudconfig.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.ad.remoteconfig.AdRemoteConfig;
import com.ralsalia.cloudconfig.ConfigApp;
import com.ralsalia.cloudconfig.module.TclCloudsPref;
import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

public class CloudsConfigManager {

    public static final int REQUEST_LAUNCHER = 0;
    public static final int REQUEST_PLATFORM = 1;
    /**
     * Application context used by every preference access; it is refreshed from ConfigApp on each
     * getInstance call, so the instance must be reached through getInstance before any read or
     * write.
     */
    private static Context mComtext;
    private static final String TAG = "weather_config";
    private IllegalStateException mCloudTypeException = new IllegalStateException("找不到云控默认值，检查是否有添加 运控 到 WEATHER_PLATFORM_CLOUD_CONFIG 中 ,且类型对应");
    private IWeatherConfigRequest weatherConfigRequest;
    private Gson mGson = new Gson();

    /**
     * Holder class: sInstance is created when Producer is first touched, which happens inside
     * getInstance.
     */
    private static class Producer {
        private static CloudsConfigManager sInstance = new CloudsConfigManager();
    }


    public static synchronized CloudsConfigManager getInstance() {
        mComtext = ConfigApp.getAppContext();
        return Producer.sInstance;
    }


    /**
     * Only REQUEST_PLATFORM installs a source; any other value, REQUEST_LAUNCHER included, leaves
     * the current source unchanged, and requestAllCloudsConfig throws while none is set.
     */
    public void setRequest(int clouds) {
        switch (clouds) {
            case REQUEST_PLATFORM:
                weatherConfigRequest = new PlatformRequest();
                break;
        }
    }


    public void initWeatherConfig() {
        // The 0 fallback applies when no load has succeeded yet, so the first call always fetches.
        long last_time = SharePreferenceUtils.getInstance().getLong2(mComtext, "weather_switch_load_time", 0L);
        long current_time = System.currentTimeMillis();

        // 24 * 60 * 60 * 1000 = 86,400,000 ms; a load stored 23 hours ago gives false and no
        // request.
        boolean needFetch = current_time - last_time >= 24 * 60 * 60 * 1000;
        if (needFetch) {  //24小时
            requestAllCloudsConfig(createConfigParams());
        }
    }

    /**
     * key1|key2|key3
     */
    private String createConfigParams() {

        // Appends each key followed by '|' and then cuts the last '|'; keys {a, b} give "a|b", in
        // the order of the map's key set.
        StringBuilder result = new StringBuilder();
        Set<String> keys = CloudsConfig.WEATHER_PLATFORM_CLOUD_CONFIG.keySet();
        for (String str : keys) {
            result.append(str).append("|");
        }
        String data = result.toString();
        if (data.charAt(data.length() - 1) == '|') {
            data = data.substring(0, data.length() - 1);
        }
        return data;
    }

    private void requestAllCloudsConfig(String params) {

        // setRequest(REQUEST_PLATFORM) must run first; without a source the fetch fails with an
        // IllegalStateException on the calling thread.
        if (weatherConfigRequest == null) {
            throw new IllegalStateException("请设置至少一个云控平台!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }

        weatherConfigRequest.request(params, new IWeatherConfigRequest.ConfigCallBack() {
            @Override
            public void onSuccess(List<TclCloudsPref.ConfigurationBean> result) {
                // The load time is written only here, so a failed request keeps the old time and
                // the next initWeatherConfig call tries again.
                SharePreferenceUtils.getInstance().putLong(mComtext, "weather_switch_load_time", System.currentTimeMillis());
                saveConfig(result);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.logDebug(TAG, "onFail msg = " + msg);
            }
        });
    }

    private void saveConfig(List<TclCloudsPref.ConfigurationBean> configurationBeans) {

        // The storage type follows the default registered for the key, not the returned value; a
        // key with no default, or with a default that is not String, Integer or Boolean, is not
        // stored.
        for (TclCloudsPref.ConfigurationBean bean : configurationBeans) {
            String key = bean.getKey();
            Object defaultValue = CloudsConfig.WEATHER_PLATFORM_CLOUD_CONFIG.get(key);
            if (defaultValue instanceof String) {
                saveStringConfig(bean);
                continue;
            }

            if (defaultValue instanceof Integer) {
                saveIntegerConfig(bean);
                continue;
            }

            if (defaultValue instanceof Boolean) {
                saveBooleanConfig(bean);
                continue;
            }
        }


    }

    /**
     * 存储int类型值
     *
     * @param bean
     */
    private void saveIntegerConfig(TclCloudsPref.ConfigurationBean bean) {
        String key = bean.getKey();
        Object value = bean.getValue();
        if (key != null && value != null) {
            // A value that does not parse, or is not a String, is logged and stored as 0; "15"
            // stores 15, "abc" stores 0.
            int val = 0;
            try {
                val = Integer.parseInt((String) bean.getValue());
            } catch (Exception e) {
                LogUtils.logInfo("CloudsConfigManager", "key = %s  value = %s ,e = %s", bean.getKey(), bean.getValue(), e.getMessage());
                e.printStackTrace();
            }
            SharePreferenceUtils.getInstance().putInt(mComtext, bean.getKey(), val);
        }

    }

    /**
     * 存储boolean 类型值
     *
     * @param bean
     */
    private void saveBooleanConfig(TclCloudsPref.ConfigurationBean bean) {
        if (bean.getValue() != null) {
            // Only the exact text "1" stores true; "0", "true" or "yes" all store false.
            boolean isOpen = ((String) bean.getValue()).equals("1")?true:false;
            SharePreferenceUtils.getInstance().putBoolean(mComtext, bean.getKey(),isOpen);
        }
    }


    /**
     * 存储String类型值
     *
     * @param bean
     */
    private void saveStringConfig(TclCloudsPref.ConfigurationBean bean) {
        if (bean.getValue() != null) {
            SharePreferenceUtils.getInstance().putString(mComtext, bean.getKey(), (String) bean.getValue());
        }
    }


    /**
     * Reads the JSON stored under key, falling back to the key's String default, and parses it as
     * a List of c; returns null when parsing throws.
     */
    public <T> List<T> getAdvancedConfigs(String key, Class c) {
        Object defaultValue = CloudsConfig.WEATHER_PLATFORM_CLOUD_CONFIG.get(key);
        String defaultJsonValue = "";
        if (defaultValue instanceof String) {
            defaultJsonValue = (String) defaultValue;
        }
        String jsonStr = SharePreferenceUtils.getInstance().getString2(mComtext, key, defaultJsonValue);
        return parseString2List(jsonStr, c);
    }


    public <T> List<T> parseString2List(String josn, Class c) {
        List<T> result = null;
        // A raw Class cannot express List<c> at run time, so the parameterized type Gson needs is
        // built by hand.
        ParameterizedTypeImpl parame = new ParameterizedTypeImpl(c);
        try {
            result = mGson.fromJson(josn, parame);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the Class overload, empty text skips parsing and returns null, and the caller's Type
     * decides the result's shape; a parse error also gives null.
     */
    public <T> List<T> getAdvancedConfigs(String key, Type type) {
        Object defaultValue = CloudsConfig.WEATHER_PLATFORM_CLOUD_CONFIG.get(key);

        String defaultJsonValue = "";
        if (defaultValue instanceof String) {
            defaultJsonValue = (String) defaultValue;
        }
        String jsonStr = SharePreferenceUtils.getInstance().getString2(mComtext, key, defaultJsonValue);
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(jsonStr, type);
            } catch (Exception e) {
                LogUtils.logInfo("CloudsConfigManager", "高级配置解析错误 key = %s,  josng = %s", key, jsonStr);
                e.printStackTrace();
            }
        }

        return null;

    }


    /**
     * Each typed getter uses the map default only when it has the matching type, otherwise false,
     * 0 or "", and passes it to SharePreferenceUtils as the fallback.
     */
    public boolean getBooleanConfig(String key) {
        Object defaultValue = CloudsConfig.WEATHER_PLATFORM_CLOUD_CONFIG.get(key);
        boolean defaultBooleanValue = false;
        if (defaultValue instanceof Boolean) {
            defaultBooleanValue = ((Boolean) defaultValue).booleanValue();
        }
        return SharePreferenceUtils.getInstance().getBoolean2(mComtext, key, defaultBooleanValue);
    }

    public int getIntegerConfig(String key) {
        Object defaultValue = CloudsConfig.WEATHER_PLATFORM_CLOUD_CONFIG.get(key);
        int defaultIntegerValue = 0;
        if (defaultValue instanceof Integer) {
            defaultIntegerValue = ((Integer) defaultValue).intValue();
        }
        return SharePreferenceUtils.getInstance().getInt2(mComtext, key, defaultIntegerValue);
    }

    public String getStringConfig(String key) {
        Object defaultValue = CloudsConfig.WEATHER_PLATFORM_CLOUD_CONFIG.get(key);
        String defaultStringValue = "";
        if (defaultValue instanceof String) {
            defaultStringValue = (String) defaultValue;
        }
        return SharePreferenceUtils.getInstance().getString2(mComtext, key, defaultStringValue);
    }

    /**
     * Describes List<clazz> with no owner type, which is all Gson reads to build the list type.
     */
    private class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;

        public ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    /**
     * Reads a flag from AdRemoteConfig by key; any exception is swallowed and reported as false.
     */
    public boolean getAdRemoteConfig(String key) {
        try {
            return AdRemoteConfig.getInstance().getFlag(key);
        } catch (Exception e) {

        }
        return false;
    }

}
