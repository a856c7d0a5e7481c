/*
 * Tracks first-use flags per feature key and the last seen version code in shared preferences,
 * using the application context. checkVersionUpgrade resets every flag in firstUseKeys when the
 * version code rises. showRatePopIfNeeded then shows the rate popup once per reset.
 */
package com.ralsalia.weather.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.ui.pop.PopRate;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.util.VersionUtils;

import java.util.ArrayList;

public class CommonHelper {
    private Context context;
    /**
     * Keys reset on upgrade. A flag not listed here stays cleared across upgrades.
     */
    private static ArrayList<String> firstUseKeys = new ArrayList<String>(){{
        add("pop_rate");
    }};

    /**
     * The nested holder creates the shared instance on the first getInstance call.
     */
    private static class Holder {
        public static CommonHelper instance = new CommonHelper();
    }

    public static CommonHelper getInstance() {
        return Holder.instance;
    }

    public CommonHelper() {
        context = WeatherApplication.getContext();
    }

    public void setWeatherFirstUse(boolean bool) {
        SharePreferenceUtils.getInstance().saveBoolean(context, "weather_first_use", bool);
    }

    public void setFirstUse(String key, boolean bool) {
        SharePreferenceUtils.getInstance().saveBoolean(context, firstUseKey(key), bool);
    }

    public boolean isFirstUse(String key) {
        // An unstored key reads as true, so a feature counts as first used until setFirstUse(key,
        // false).
        return SharePreferenceUtils.getInstance().getBoolean(context, firstUseKey(key), true);
    }

    public void setLastVersion(int version) {
        SharePreferenceUtils.getInstance().saveInt(context, "weather_last_version", version);
    }

    public int getLastVersion () {
        return SharePreferenceUtils.getInstance().getInt(context, "weather_last_version", 0);
    }

    public void checkVersionUpgrade() {
        int version = VersionUtils.getVersionCode(context);
        // The last version defaults to 0, so on a fresh install any positive version code resets
        // the flags. For example, a stored 5 and a current 6 reset them.
        if (version > getLastVersion()) {
            setWeatherFirstUse(true);
            for (String key : firstUseKeys) {
                setFirstUse(key, true);
            }
        }
        // Stored on every call, so the same version does not reset the flags twice.
        setLastVersion(version);
    }

    private String firstUseKey(String key) {
        // "pop_rate" becomes "weather_first_use_pop_rate".
        return "weather_first_use_" + key;
    }

    public void showRatePopIfNeeded(Context context, String flag, View view) {
        // Only the "pop_rate" flag triggers anything. A null flag throws here.
        if (flag.equals("pop_rate") && isFirstUse(flag)) {
            PopRate popRate = new PopRate(context);
            popRate.showAtLocation(view, Gravity.CENTER, 0, 0);
            popRate.setSource(0);
            // Clearing the flag right after showing keeps the popup from appearing again until the
            // next version upgrade.
            setFirstUse(flag, false);
            StatisticManager.getInstance().onEvent("rate_popup_pv");
        }
    }
}
