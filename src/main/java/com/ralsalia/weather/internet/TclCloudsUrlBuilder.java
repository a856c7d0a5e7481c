/*
 * Builds GET URLs for the platform endpoints by appending query parameters to base URLs from
 * AppInterface, and signs the ad-switch request. Each parameter is appended with a leading
 * ampersand, so the base URLs are assumed to carry their query separator already; values are
 * appended as given, without URL encoding. The ad-switch URL gathers package, device, version,
 * locale and channel data from CommonUtils, and its sign comes from tclSign.
 */
package com.ralsalia.weather.internet;

import android.os.Build;
import android.util.Log;

import com.ralsadex.settings.md5.DigestUtils;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.constants.AppInterface;
import com.ralsalia.weather.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TclCloudsUrlBuilder {

    /**
     * Created on first getInstance; that method is synchronized, so concurrent first calls share
     * one object.
     */
    private static TclCloudsUrlBuilder instance = null;

    /**
     * Key appended before hashing the sign
     */
    private static String KEY = "YOUR_SIGN_KEY";

    public static synchronized TclCloudsUrlBuilder getInstance() {
        if (instance == null) {
            instance = new TclCloudsUrlBuilder();
        }
        return instance;
    }

    /**
     * Parameters appear in the order adspaceId, posision, country, version; position is appended
     * as a decimal int.
     */
    public String tclCloudsAdListUrl(String adspaceId,int position,String country,String version) {
        final StringBuffer url = new StringBuffer();
        url.append(AppInterface.advertisingUrl);
        url.append("&adspaceId=").append(adspaceId);
        url.append("&posision=").append(position);
        url.append("&country=").append(country);
        url.append("&version=").append(version);
        final String urls = url.toString();
        Log.d("Weather", "TclCloudsAdListUrl : " + urls);
        return urls;
    }

    /**
     * 获取配置 key value
     *
     * @param type  keys to be requested
     * @return URL
     */
    public String tclCloudsConfigUrl(String type) {

        final StringBuffer url = new StringBuffer();
        url.append(AppInterface.kvpUrl);
        // Characters such as ampersands or spaces in type are not escaped, so they reach the
        // server as typed.
        url.append("&keys=").append(type);
        final String urls = url.toString();
        Log.d("Weather", "TclCloudsAdSwitchPref : " + urls);
        return urls;
    }

    /**
     * 获取升级信息
     *
     * @param type  inner version code
     * @return URL
     */
    public String tclCloudsVersionUrl(String type) {

        final StringBuffer url = new StringBuffer();
        url.append(AppInterface.upgradeUrl);
        url.append("&inner_version_code=").append(type);
        final String urls = url.toString();
        Log.d("Weather", "TclCloudsAdSwitchPref : " + urls);
        return urls;
    }

    /**
     * 获取天气提示
     *
     * @param weatherCode  Weather code
     * @param currentTime    current time
     * @return URL
     */
    public String tclWeatherTipsUrl(String weatherCode, String currentTime, String language, String localTime) {

        final StringBuffer url = new StringBuffer();
        url.append(AppInterface.forecastUrl);
        // Values are appended raw in the order weatherCode, currentTime, localTime, language; the
        // request class passes gmtSeconds as localTime.
        url.append("&weatherCode=").append(weatherCode);
        url.append("&currentTime=").append(currentTime);
        url.append("&localTime=").append(localTime);
        url.append("&language=").append(language);

        final String urls = url.toString();
        Log.d("Weather", "Weather Tips url  : " + urls);
        return urls;
    }

    /**
     * 获取广告开关
     *
     * @return URL
     */
    public String tclCloudAdSwitchUrl() {
        final StringBuffer url = new StringBuffer();
        // Holds the sign inputs; the order imei, pkgName, device, module fixes the string tclSign
        // hashes.
        List<String> list = new ArrayList<String>();
        final String pkgName = WeatherApplication.getInstance().getPackageName();
        final String bd = CommonUtils.getDeviceName();
        final String module = CommonUtils.getModel();
        final String versionCode = String.valueOf(CommonUtils.getVersionCode(WeatherApplication.getInstance(), pkgName));
        final String versionNumber = CommonUtils.getVersionName(WeatherApplication.getInstance());
        final String sable = CommonUtils.getAndroid_ID(WeatherApplication.getInstance());
        final String channel = CommonUtils.getWeatherChannel();
        final String osVersionCode = CommonUtils.getOsVersionCode(WeatherApplication.getInstance());
        final String country;
        final String language;

        // On API 24 and lower the default locale is used; newer versions read the DISPLAY-category
        // locale, which can differ when display and format locales are set apart.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            country = Locale.getDefault().getCountry().toUpperCase();
            language = Locale.getDefault().getLanguage();
        } else {
            country = Locale.getDefault(Locale.Category.DISPLAY).getCountry().toUpperCase();
            language = Locale.getDefault(Locale.Category.DISPLAY).getLanguage();
        }

        // imei is always empty, so tclSign skips it and the sign covers only pkgName, device and
        // module, while the imei parameter is still sent empty.
        String imei = "";
        list.add(imei);
        list.add(pkgName);
        list.add(bd);
        list.add(module);

        url.append("https://platform.cloud-service.example/api/v1/adSwitch/getStatus?expect_server_compress=0");
        // basic config
        url.append("&pkgName=").append(pkgName);
        url.append("&device=").append(bd);
        url.append("&module=").append(module);
        // For example, pkgName com.a, device d1 and module m2 give the source string com.a&d1&m2&
        // followed by KEY, which is then MD5-hashed.
        url.append("&sign=").append(tclSign(list));
        url.append("&imei=").append(imei);
        // expand config
        url.append("&model=").append(module);
        url.append("&language=").append(language);
        url.append("&country=").append(country);
        url.append("&apkVC=").append(versionCode);
        url.append("&apkVN=").append(versionNumber);
        url.append("&osVC=").append(osVersionCode);
        url.append("&channel=").append(channel);
        url.append("&androidId=").append(sable);
        url.append("&pkg=").append(pkgName);
        return url.toString();
    }

    /**
     * Each non-null, non-empty item is followed by an ampersand, then KEY is appended; an empty or
     * all-empty list hashes KEY alone.
     */
    public String tclSign(List<String> signKeys) {
        String srcSign = "";
        // Join non-empty values
        for (String item : signKeys) {
            if (item == null || item.isEmpty()) {
                continue;
            }
            srcSign += item;
            srcSign += "&";
        }
        // Append the key
        srcSign += KEY;
        // md5
        String dstSign = srcSign;
        try {
            // If md5Hex throws IOException, the unhashed source string, KEY included, is returned
            // as the sign.
            dstSign = DigestUtils.md5Hex(srcSign);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dstSign;
    }

}
