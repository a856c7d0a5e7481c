/*
 * Reads typed advanced configs from the CloudsConfigManager singleton. Each getter builds a Gson
 * TypeToken for a list of its bean type, asks getAdvancedConfigs for the entries under a key, and
 * keeps only the first entry. The ad and blacklist getters return null when the list is null or
 * empty. The numeric getters turn that case and any parse failure into 0. The feed and top-news
 * getters fall back to their DEFAULT instances.
 */
package com.ralsalia.cloudconfig.config.advancedConfig;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.reflect.TypeToken;
import com.ralsalia.cloudconfig.config.CloudsConfigManager;
import com.ralsalia.cloudconfig.module.AdvancedAdConfigBean;
import com.ralsalia.cloudconfig.module.AdvancedConfigBlackFuncBean;
import com.ralsalia.cloudconfig.module.TaboolaFeedConfig;
import com.ralsalia.cloudconfig.module.TaboolaTopNewsConfig;
import com.ralsalia.spacebase.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description：Reads advanced ad-related configurations from the cloud config</p>
 */
public class AdvancedConfigHelper {

    /**
     * get ad-related configs by key
     */
    public static AdvancedAdConfigBean getAdvancedAdConfigs(String key) {

        List<AdvancedAdConfigBean> objectList = new ArrayList<>();
        // The anonymous TypeToken subclass captures the full generic type
        // List<AdvancedAdConfigBean>, which a class literal cannot express, so the elements come
        // back as beans.
        Type listType = new TypeToken<List<AdvancedAdConfigBean>>() {
        }.getType();
        List<AdvancedAdConfigBean> configBeans = CloudsConfigManager.getInstance().getAdvancedConfigs(key, listType);
        // CollectionUtils.isEmpty also covers null. Entries after the first are ignored.
        if(!CollectionUtils.isEmpty(configBeans)){
            return configBeans.get(0);
        }

        return null;
    }

    /**
     * 获取广告类型
     */
    public static int getAdvancedAdType(String key) {
        AdvancedAdConfigBean advancedAdConfigs = getAdvancedAdConfigs(key);
        int type = 0;
        try {
            // For example, "3" gives 3. A missing bean, a null value or text like "2x" throws
            // inside the try, so the result stays 0 and cannot be told apart from a configured
            // "0".
            type = Integer.parseInt(advancedAdConfigs.getAd_type());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 获取广告频率
     */
    public static int getAdvancedAdFreq(String key) {
        AdvancedAdConfigBean advancedAdConfigs = getAdvancedAdConfigs(key);
        int freq = 0;
        try {
            // The same parsing applies here: a missing entry or non-numeric frequency yields 0.
            freq = Integer.parseInt(advancedAdConfigs.getAd_freq());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freq;
    }

    /**
     * 获取 google play 黑名单功能开关
     */
    public static AdvancedConfigBlackFuncBean getBlackListFuncSwitch(){
        List<AdvancedConfigBlackFuncBean> configBeans = new ArrayList<>();
        Type listType = new TypeToken<List<AdvancedConfigBlackFuncBean>>() {
        }.getType();
        // The key is fixed here rather than supplied by the caller.
        List<AdvancedConfigBlackFuncBean> advancedObjectList = CloudsConfigManager.getInstance().getAdvancedConfigs(
                "weather_gp_blacklist", listType);
        if (!CollectionUtils.isEmpty(advancedObjectList)) {
            // The switch stays an unparsed string, so the caller decides what counts as on.
            return advancedObjectList.get(0);
        }
        return null;
    }


    /**
     * 根据key获取高级配置
     */
    private static <T> List<T> getAdvancedObjectList(String key){
        List<T> configBeans = new ArrayList<>();
        Type listType = new TypeToken<List<T>>() {
        }.getType();
        return CloudsConfigManager.getInstance().getAdvancedConfigs(key, listType);
    }

    public static TaboolaFeedConfig getTaboolaFeedConfig() {
        List<TaboolaFeedConfig> configBeans = new ArrayList<>();
        Type listType = new TypeToken<List<TaboolaFeedConfig>>(){

        }.getType();
        List<TaboolaFeedConfig> objectList = CloudsConfigManager.getInstance().getAdvancedConfigs(
                "weather_feed_config", listType
        );
        // The raw list is logged before the fallback, so a null or empty fetch is visible at
        // verbose level.
        LogUtils.logVerbose("weather_config", "get feed config = %s", objectList);
        // This getter never returns null. A missing entry yields the shared DEFAULT instance.
        return !CollectionUtils.isEmpty(objectList) ?  objectList.get(0) : TaboolaFeedConfig.DEFAULT;
    }

    public static TaboolaTopNewsConfig getTaboolaTopNewsConfig() {
        List<TaboolaTopNewsConfig> configBeans = new ArrayList<>();
        Type listType = new TypeToken<List<TaboolaTopNewsConfig>>() {

        }.getType();
        List<TaboolaTopNewsConfig> objList = CloudsConfigManager.getInstance().getAdvancedConfigs(
                "topnews_config", listType
        );
        // A missing entry yields the shared DEFAULT, so setter calls on a returned default change
        // it for every later fallback.
        return !CollectionUtils.isEmpty(objList) ? objList.get(0) : TaboolaTopNewsConfig.DEFAULT;
    }

}
