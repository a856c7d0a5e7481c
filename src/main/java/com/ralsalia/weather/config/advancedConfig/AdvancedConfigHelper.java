/*
 * Reads list-valued advanced settings from CloudsConfigManager by key, giving it a Gson TypeToken
 * type so the entries come back as beans. Only the first entry of each list is used. The ad type
 * and frequency are parsed from string fields of that entry, and a missing config or non-numeric
 * text yields 0.
 */
package com.ralsalia.weather.config.advancedConfig;

import com.google.gson.reflect.TypeToken;
import com.ralsalia.weather.bean.AdvancedAdConfigBean;
import com.ralsalia.weather.bean.AdvancedConfigBlackFuncBean;
import com.ralsalia.weather.config.CloudsConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdvancedConfigHelper {

    public static AdvancedAdConfigBean getAdvancedAdConfigs(String key) {
        List<AdvancedAdConfigBean>  advancedAdConfigBeanList = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic type List<AdvancedAdConfigBean> at
        // runtime so the list elements deserialize as beans.
        Type type = new TypeToken<List<AdvancedAdConfigBean>>() { }.getType();
        advancedAdConfigBeanList = CloudsConfigManager.getInstance().getAdvancedConfigs(key,type);
        // A null or empty list gives null, so callers must check before use.
        return advancedAdConfigBeanList!=null && !advancedAdConfigBeanList.isEmpty()? advancedAdConfigBeanList.get(0):null;
    }

    public static int getAdvancedAdType(String key) {
        AdvancedAdConfigBean mAdvancedAdConfigBean = getAdvancedAdConfigs(key);
        int type = 0;
        try {
            // A null bean throws a NullPointerException, and text such as "abc" throws
            // NumberFormatException; both are caught, leaving 0.
            type = Integer.parseInt(mAdvancedAdConfigBean.getAd_type());
        }catch(Exception e){
            e.printStackTrace();
        }
        return type;
    }
    public static int getAdvancedAdFreq(String key) {
        AdvancedAdConfigBean mAdvancedAdConfigBean = AdvancedConfigHelper.getAdvancedAdConfigs(key);
        int freq = 0;
        try{
            // Same fallback as the ad type: no config or unparsable text gives a frequency of 0.
            freq = Integer.parseInt(mAdvancedAdConfigBean.getAd_freq());
        }catch (Exception e){
            e.printStackTrace();
        }
        return freq;
    }

    public static AdvancedConfigBlackFuncBean getBlackListFuncSwitch() {
        List<AdvancedConfigBlackFuncBean> mAdvancedConfigs = new ArrayList<>();
        Type type = new TypeToken<List<AdvancedConfigBlackFuncBean>>() { }.getType();
        // Uses the fixed key "weather_gp_blacklist" and keeps only its first entry, or null.
        mAdvancedConfigs = CloudsConfigManager.getInstance().getAdvancedConfigs("weather_gp_blacklist",type);
        return mAdvancedConfigs!=null && !mAdvancedConfigs.isEmpty()? mAdvancedConfigs.get(0):null;
    }
    /**
     * Returns the manager's list directly, without the null and empty checks the other methods
     * apply.
     */
    private static <T> List<T> getAdvancedObjectList(String key) {
        List<T> mAdvancedConfigs = new ArrayList<>();
        Type type = new TypeToken<List<T>>() { }.getType();
        mAdvancedConfigs = CloudsConfigManager.getInstance().getAdvancedConfigs(key,type);
        return mAdvancedConfigs;
    }
}
