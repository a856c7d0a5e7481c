package com.ralsalia.weather;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.briteria.common.base.ActivityLifecycleLogger;
import com.ralsadex.ad.remoteconfig.AdRemoteConfig;
import com.ralsadex.joylockscreen.LockScreenFacade;
import com.ralsadex.mibc.common.library.TCommon;
import com.ralsadex.push.diagnosticlib.Util;
import com.ralsadex.push.library.TclPusher;
import com.ralsalia.weather.ad.AdLoader;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.helper.ForcastHelper;
import com.ralsalia.weather.service.UpdateServiceX;
import com.ralsalia.weather.util.WeatherUtil;
import com.zalvilor.android.adsdk.ads.internal.InitConfigManager;
import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.settings.report.SettingsReportManager;
import com.ralsadex.settings.report.StatisticSettingsReport;
import com.ralsalia.cloudconfig.ConfigApp;
import com.ralsalia.news.app.NewsApplication;
import com.ralsalia.spacebase.stats.FacebookStatistics;
import com.ralsalia.spacebase.stats.FireBaseStatistics;
import com.ralsalia.spacebase.stats.MibcStatistics;
import com.ralsalia.spacebase.stats.StatisticManager;

/**
 * The weather app's Application: holds the app context and the shared Volley queue, sends the
 * app's own broadcasts, and starts the modules that ship inside the app.
 */
public class WeatherApplication extends Application {
    private static WeatherApplication instance;
    private static Context context;

    private RequestQueue requestQueue;
    private ActivityLifecycleLogger lifecycleLogger;
    /**
     * Set by WeatherLifecycleDelegate while an activity of the app is in the foreground.
     */
    private boolean foreground;

    public static WeatherApplication getInstance() {
        return instance;
    }

    public static WeatherApplication getApplication() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        ConfigApp.getInstance().setAppContext(this);
        lifecycleLogger = ActivityLifecycleLogger.register(this, new WeatherLifecycleDelegate());

        // Statistics go out only while the user's diagnostic consent is on.
        TCommon.init(this);
        final StatisticManager statistics = StatisticManager.getInstance();
        statistics.addStatistics(FacebookStatistics.getInstance(), FireBaseStatistics.getInstance(),
                MibcStatistics.getInstance());
        statistics.init(this);
        statistics.setEnabled(Util.isDiagnosticOn(this));
        TCommon.statisticsListener = statistics::logEvent;

        AdRemoteConfig.init(this);
        AdRemoteConfig.getInstance().loadDefaults(R.xml.ad_remote_config_defaults);
        AdRemoteConfig.getInstance().addStatistic(statistics::logEvent);
        AdRemoteConfig.getInstance().setEnabled(true);

        CloudsConfigManager.getInstance().setRequest(CloudsConfigManager.REQUEST_PLATFORM);
        CloudsConfigManager.getInstance().initWeatherConfig();
        com.ralsalia.cloudconfig.config.CloudsConfigManager cloudsConfig =
                com.ralsalia.cloudconfig.config.CloudsConfigManager.getInstance();
        cloudsConfig.setRequest(com.ralsalia.cloudconfig.config.CloudsConfigManager.REQUEST_PLATFORM);
        cloudsConfig.initWeatherConfig();
        // The news switches the home screen and the settings read, as cached or by default.
        SettingConfig.getInstance().loadCloudConfig();

        NewsApplication.getInstance().setContext(this);
        LauncherSetting.init(this);
        SettingsReportManager.getInstance().setSearchPeport(new StatisticSettingsReport());
        TclPusher.init(this);
        LockScreenFacade.getInstance().init(this);
        UpdateServiceX.getInstance().registerReceivers(this);
        ForcastHelper.getInstance().scheduleAlarms(this);
        // Ads are asked for unless the user has paid.
        if (!WeatherUtil.isVip(this)) {
            AdLoader.getInstance().initConfig();
            InitConfigManager.getInstance(this).init(() -> AdLoader.getInstance().startLoad(true, false, false));
        }
    }

    /**
     * The one Volley queue every request of the app goes through, made on first use.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Sends the intent to this app's own receivers only, those registered in the manifest
     * (widgets, receivers) as well as those registered at run time.
     */
    public void sendAppBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public void broadcast(Intent intent) {
        sendAppBroadcast(intent);
    }

    public void sendWeatherBroadcast(Intent intent) {
        sendAppBroadcast(intent);
    }

    public void dispatchBroadcast(Intent intent) {
        sendAppBroadcast(intent);
    }

    public void broadcastIntent(Intent intent) {
        sendAppBroadcast(intent);
    }

    /**
     * Starts one of the app's services.
     */
    public void launchService(Intent intent) {
        startService(intent);
    }

    @Override
    public void onTerminate() {
        lifecycleLogger.onTerminate();
        super.onTerminate();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
