/*
 * Builds the query-parameter maps sent with platform requests for configuration, upgrade, launcher
 * ads and ad lists. Every builder except getLauncherAdListkeys puts its own entries and a sign
 * first, then merges PlatformParams.createCommonParams, so any key both maps hold, such as pkg or
 * model, ends with the common value. The common map reads PlatformParams static fields, so its
 * values depend on PlatformParams.init having run earlier.
 */
package com.ralsalia.weather.internet;

import android.content.Context;
import android.os.Build;

import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.config.SignUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParamsGenerater {

    public static HashMap<String, String> getPlatformConfigkeys(String keys) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keys", keys);
        params.put("pkg", PlatformParams.PKG);
        params.put("country", PlatformParams.valueEncoded(CommonUtils.getCountryCode(WeatherApplication.getInstance().getApplicationContext())));
        params.put("model", android.os.Build.MODEL);
        params.put("brand", android.os.Build.BRAND);
        // Only keys is passed to the sign helper, so the other entries can change without changing
        // the sign.
        params.put("sign", SignUtils.getConfigSign(keys));

        Map<String, String> commonParams = PlatformParams.createCommonParams(WeatherApplication.getInstance());
        LogUtils.i("advanced", " pkg = %s country = %s model = %s brand = %s", PlatformParams.PKG, PlatformParams.valueEncoded(PlatformParams.COUNTRY), Build.MODEL, Build.BRAND);
        LogUtils.i("weather_config", " pkg = %s country = %s model = %s brand = %s", PlatformParams.PKG, PlatformParams.valueEncoded(PlatformParams.COUNTRY), Build.MODEL, Build.BRAND);

        // Merged last, so the common pkg and the valueEncoded model replace the ones put above.
        params.putAll(commonParams);
        return params;
    }

    public static HashMap<String, String> getPlatformUpgradekeys() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", PlatformParams.PKG);
        params.put("apkVC", String.valueOf(VersionUtils.getVersionCode(WeatherApplication.getInstance())));
        params.put("language", CustomizeUtils.getLanguage_Country());
        params.put("sign", SignUtils.getUpdateSign());

        params.putAll(PlatformParams.createCommonParams(WeatherApplication.getInstance()));
        return params;
    }

    /**
     * Unlike the other builders this adds no sign and no common parameters, and the country is
     * neither upper-cased nor encoded.
     */
    public static HashMap<String, String> getLauncherAdListkeys(Context context, int pos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", CommonUtils.getCountryCode(context));
        params.put("version", String.valueOf(VersionUtils.getVersionCode(context)));
        params.put("posision", String.valueOf(pos));
        return params;
    }

    public static HashMap<String, String> getPlatformAdvertisingListKeys(Context context, String adspaceId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("adspaceId", adspaceId);
        params.put("model", Build.MODEL);
        params.put("country", CommonUtils.getCountryCode(context).toUpperCase());
        // sign
        List<String> list = new ArrayList<>();
        list.clear();
        // Sign inputs follow the entry order adspaceId, raw model, upper-cased country; reordering
        // the list changes what getMd5Result receives.
        list.add(adspaceId);
        list.add(Build.MODEL);
        list.add(CommonUtils.getCountryCode(context).toUpperCase());
        String sign = SignUtils.getMd5Result(list);
        params.put("sign", sign);

        // The common model is valueEncoded, so a model name with non-ASCII characters is sent
        // encoded while the raw name was signed.
        params.putAll(PlatformParams.createCommonParams(WeatherApplication.getInstance()));
        return params;
    }

    public static HashMap<String, String> getPlatformConfigurationKeys(String keys) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("keys", keys);
        params.put("pkg", PlatformParams.PKG);
        params.put("language", CustomizeUtils.getLanguage_Country());
        // sign
        List<String> list = new ArrayList<>();
        list.clear();
        // The sign order keys, language, pkg differs from the map order keys, pkg, language; the
        // list alone decides what is signed.
        list.add(keys);
        list.add(CustomizeUtils.getLanguage_Country());
        list.add(PlatformParams.PKG);
        String sign = SignUtils.getMd5Result(list);
        params.put("sign", sign);

        // If init never ran, PKG is empty above and in the signed list, and this merge then
        // replaces the sent pkg with the package name.
        params.putAll(PlatformParams.createCommonParams(WeatherApplication.getInstance()));
        return params;
    }

}
