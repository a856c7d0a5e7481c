/*
 * Keeps the lock screen's server-driven settings and notification package lists, fetches them over
 * HTTP and answers typed lookups. Each request method passes a callback that holds this manager.
 * On success the callback calls the matching save method, which caches the object in a field and
 * stores it as Gson JSON in preferences. The getters read the cached field, reload it from
 * preferences when it is empty, scan the key/value configuration list and fall back to per-key
 * defaults. One shared instance comes from a holder class, and all callers share the cached
 * fields.
 */
package com.ralsadex.joylockscreen.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.data.PrefInstance;
import com.ralsadex.joylockscreen.http.HttpManager;
import com.ralsadex.joylockscreen.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServerConfigManager {
    /**
     * The base URL comes from the platform.host system property, falling back to the default given
     * here. Both request paths are appended to it.
     */
    private static final String HOST = System.getProperty("platform.host", "https://platform.example");
    /**
     * Null until saveConfigBean runs or a getter reloads it from preferences. Once it is set, the
     * getters stop reading preferences.
     */
    private ConfigBean configBean;
    /**
     * Filled by saveNotificationPkgsData, or on first use of getNotificationList from preferences
     * or resource defaults.
     */
    private NotificationPkgsData notificationPkgsData;

    /**
     * Called by ConfigResultCallback on success. The cache and the stored JSON are replaced
     * together, so a fresh process reloads the same bean.
     */
    void saveConfigBean(ConfigBean bean){
        configBean = bean;
        PrefInstance.getInstance().getPrefHelper().putString("config_bean_key", new Gson().toJson(bean, ConfigBean.class));
    }

    void saveNotificationPkgsData(NotificationPkgsData data){
        notificationPkgsData = data;
        PrefInstance.getInstance().getPrefHelper().putString("notification_pkg_bean_key", new Gson().toJson(data, NotificationPkgsData.class));
    }

    /**
     * Holder idiom: Producer is initialized on the first call, so the JVM creates the instance
     * lazily and only once.
     */
    public static ServerConfigManager getInstance(){
        return Producer.instance;
    }

    /**
     * Fetches the config from the lock screen's config endpoint; ConfigResultCallback keeps it.
     */
    public void requestServerConfig() {
        ConfigResultCallback callback = new ConfigResultCallback();
        // The callback needs this manager to save into. The response is parsed as ConfigBean.
        callback.manager = this;
        HttpManager.get(HOST + "/api/v1/lockscreen/config", ConfigBean.class, callback);
    }

    /**
     * Fetches the notification package lists; NotificationPkgsResultCallback keeps them.
     */
    public void requestNotificationPkgs() {
        NotificationPkgsResultCallback callback = new NotificationPkgsResultCallback();
        callback.manager = this;
        HttpManager.get(HOST + "/api/v1/lockscreen/notification_pkgs", NotificationPkgsData.class, callback);
    }

    private static class Producer{
        private static ServerConfigManager instance = new ServerConfigManager();
    }
    private ServerConfigManager(){

    }

    /**
     * 根据type 取对应白名单、黑名单、敏感名单、push的数据
     */
    public List<String> getNotificationList(int type) {
        // Lazy load: first the JSON stored by saveNotificationPkgsData, otherwise defaults built
        // from string-array resources.
        if (notificationPkgsData == null){
            String ret = PrefInstance.getInstance().getPrefHelper().getString("notification_pkg_bean_key");
            if (!TextUtils.isEmpty(ret)) {
                notificationPkgsData = new Gson().fromJson(ret, NotificationPkgsData.class);
            } else {
                // Only whitelist, blacklist and sensitivelist are set here. Pushlist keeps
                // whatever NotificationPkgsData starts it with, and the defaults are not written
                // to preferences.
                notificationPkgsData = new NotificationPkgsData();
                // Arrays.asList returns fixed-size lists, so callers cannot add to or remove from
                // these defaults.
                notificationPkgsData.whitelist = Arrays.asList(LockApplication.getInstance().getResources().getStringArray(R.array.show_remoteview_notif_packagename));
                notificationPkgsData.blacklist = Arrays.asList(LockApplication.getInstance().getResources().getStringArray(R.array.not_show_notif_packagenames));
                notificationPkgsData.sensitivelist = Arrays.asList(LockApplication.getInstance().getResources().getStringArray(R.array.sensitive_country_code));
            }
        }
        if (notificationPkgsData != null){
            // Type codes: 1 whitelist, 2 blacklist, 3 pushlist, 4 sensitivelist. The cached list
            // itself is returned, not a copy made here.
            switch (type){
                case 1:
                    return notificationPkgsData.whitelist;
                case 2:
                    return notificationPkgsData.blacklist;
                case 3:
                    return notificationPkgsData.pushlist;
                case 4:
                    return notificationPkgsData.sensitivelist;
            }
        }
        // Any other type, for example 0 or 5, gets a new empty list.
        return new ArrayList<>();
    }

    /**
     * Returns the configured value when the key is present, otherwise the per-key default. An
     * empty name returns false without touching the cache.
     */
    public boolean getBooleanConfig(String name){
        boolean value = false;
        if (TextUtils.isEmpty(name))
            return value;
        // If the stored string is empty, configBean stays null, so every call reads preferences
        // again until a config is saved.
        if (configBean == null){
            String ret = PrefInstance.getInstance().getPrefHelper().getString("config_bean_key");
            if (!TextUtils.isEmpty(ret)) {
                configBean = new Gson().fromJson(ret, ConfigBean.class);
            }
        }
        if (configBean != null){
            // The first matching key wins, and later duplicates are ignored.
            for (int i=0; i < configBean.configuration.size(); i++) {
                if (name.equals(configBean.configuration.get(i).key)){
                    // parseBoolean is true only for "true" in any case. Any other present value,
                    // including null, returns false without consulting the default.
                    value = Boolean.parseBoolean(configBean.configuration.get(i).value);
                    LogUtils.d("sjh5", "getConfig() key = " + name + ", value = " + value);
                    return value;
                }
            }
        }

        // Reached only when no config is available or no entry has this key.
        return getDefaultBooleanConfig(name);
    }

    /**
     * Names not listed fall through to false, and the second group is also false. So only the
     * first six keys default to true: "wallpaper_switch" gives true, "news_switch" gives false.
     */
    private boolean getDefaultBooleanConfig(String name) {
        boolean value = false;

        switch (name) {
            case "screen_saver_switch":
            case "screen_saver_ads_switch":
            case "single_notification_ads_switch":
            case "sensitive_region_screen_saver_ads_switch":
            case "sensitive_region_notification_ads_switch":
            case "wallpaper_switch":
                value = true;
                break;
            case "news_large_image_ads_switch":
            case "news_stream_ads_switch":
            case "widget_ads_switch":
            case "news_switch":
            case "sensitive_region_news_large_image_ads_switch":
            case "sensitive_region_news_stream_ads_switch":
            case "sensitive_region_widget_ads_switch":
            case "panel_ad_switch":
            case "widget_switch":
            case "widget_weather_switch":
            case "widget_app_switch":
            case "weather_detail_ad_switch":
            case "sensitive_region_weather_detail_ad_switch":
            case "launcher_dialog_switch":
                value = false;
                break;
        }

        return value;
    }

    /**
     * Same lookup as getBooleanConfig but returns the raw string. A present key returns its value
     * as is, even when empty or null.
     */
    public String getStringConfig2(String name){
        String value = "";
        if (TextUtils.isEmpty(name))
            return value;
        if (configBean == null){
            String ret = PrefInstance.getInstance().getPrefHelper().getString("config_bean_key");
            if (!TextUtils.isEmpty(ret)) {
                configBean = new Gson().fromJson(ret, ConfigBean.class);
            }
        }
        if (configBean != null){
            for (int i=0; i < configBean.configuration.size(); i++) {
                if (name.equals(configBean.configuration.get(i).key)){
                    value = configBean.configuration.get(i).value;
                    LogUtils.d("sjh5", "getStringConfig() key = " + name + ", value = " + value);
                    return  value;
                }
            }
        }

        return getDefaultStringConfig(name);
    }

    /**
     * Defaults exist only for the two flashlight keys. Any other name gives an empty string.
     */
    private String getDefaultStringConfig(String name) {
        String value = "";

        switch (name) {
            case "flashlight_name":
                value = "com.tiny.flashlight/com.ralsadex.flashlight.flashui.MainActivity";
                break;
            case "flashlight_version_name":
                value = "1.0.0";
                break;
        }

        return value;
    }

    /**
     * An empty name returns 0. A present key whose value parses ends the search, for example "60"
     * gives 60.
     */
    public int getIntConfig(String name) {
        int value = 0;
        if (TextUtils.isEmpty(name))
            return  value;

        if (configBean == null){
            String ret = PrefInstance.getInstance().getPrefHelper().getString("config_bean_key");
            if (!TextUtils.isEmpty(ret)) {
                configBean = new Gson().fromJson(ret, ConfigBean.class);
            }
        }
        if (configBean != null) {
            for (int i=0; i < configBean.configuration.size(); i++) {
                if (name.equals(configBean.configuration.get(i).key)) {
                    try {
                        // parseInt also throws for null, " 5" or "1.5". For "abc" followed by a
                        // duplicate "10", the result is 10.
                        value = Integer.parseInt(configBean.configuration.get(i).value);
                        LogUtils.d("sjh5", "getIntegerConfig value = " + value);
                        return value;
                    } catch (NumberFormatException e) {
                        // unparsable value: keep searching, then fall back to the default
                        e.printStackTrace();
                    }
                }
            }
        }

        return getDefaultIntConfig(name);
    }

    /**
     * Names not listed give 0. For example, "screen_saver_ads_loading_time" gives 2000 and
     * "lockscreen_picture_max" gives 24.
     */
    private int getDefaultIntConfig(String name) {
        int value = 0;

        switch (name) {
            case "get_lockscreen_config_interval":
                value = 1;
                break;

            case "after_delete_ad_get_notification_ad_interval":
            case "after_delete_ad_get_widget_ad_interval":
                value = 60;
                break;

            case "news_wait_for_large_image_ad_time":
            case "left_screen_refresh_ad_waiting_time":
                value = 500;
                break;

            case "lockscreen_auto_open_time":
                value = 48;
                break;

            case "news_large_image_ads_loading_time":
            case "news_stream_ads_loading_time":
                value = 1000;
                break;

            case "screen_saver_ads_loading_time":
            case "widget_ads_loading_time":
            case "single_notification_ads_loading_time":
            case "weather_detail_ad_loading_time":
                value = 2000;
                break;

            case "lockscreen_picture_max":
                value = 24;
                break;

            case "lockscreen_picture_favourite":
                value = 30;
                break;
        }

        return value;
    }
}
