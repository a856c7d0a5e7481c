/*
 * Decides whether ads are allowed on this device by asking a remote status endpoint at most twice
 * per calendar day and caching the answer in a private preferences file. On SDK 24 and up, check()
 * matches Build.MANUFACTURER against a stored comma list, counts the day's attempts, and starts a
 * worker thread that first refreshes that list from a config endpoint and then, for listed
 * manufacturers, fetches the status. check() does not wait for the worker; it returns the stored
 * status as it stands at that moment, and fresh answers reach the caller through
 * IFirstDeviceADCheck callbacks and are stored for later calls. Every query carries an MD5
 * signature built by getSign, and setDebug switches both endpoints.
 */
package com.ralsalia.weather.config;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstDeviceADCheck
{
    private final String TAG = "FirstDeviceADCheck";
    /**
     * SP_NAME names the preferences file; the constants after it are keys inside that file.
     */
    private final String SP_NAME = "FirstDeviceADCheck_";
    private final String SP_DAY = "FirstDeviceADCheck_DAY";
    private final String SP_DAY_TIMES = "FirstDeviceADCheck_DAY_TIMES";
    private final String SP_STATUS = "FirstDeviceADCheck_STATE";
    private final String SP_MANUFACTURER_TCL = "MANUFACTURER_TCL";
    /**
     * Both device facts are captured once, when the single instance is built.
     */
    private final String manufacturer = Build.MANUFACTURER;
    private final int sdk = Build.VERSION.SDK_INT;


    /**
     * Attempts allowed per day; a successful status reply sets the count straight to this limit,
     * so no further request is made that day.
     */
    private final int DAY_CHECK_TIMES = 2;

    /**
     * Appended after the joined values before hashing in getSign; it is not sent as a query
     * parameter.
     */
    private final String server_key = "SERVER_KEY_PLACEHOLDER";
    /**
     * Comma list used for SP_MANUFACTURER_TCL until checkManufacturer stores one from the server;
     * entries are compared case-insensitively.
     */
    private final String DEFAULT_MANUFACTURER_TCL = "TCL,ALCATEL,VODAFONE,CMDC,ORANGE,ALCATELONETOUCH";

    /**
     * setDebug replaces both endpoint addresses.
     */
    private String ServerAddr = "https://platform.config.example/api/v1/adSwitch/getStatus";
    private String ManufacturerAddr = "https://platform.config.example/api/v1/config/keys";

    /**
     * Built on the caller's thread in check() and read by the worker thread that check() starts.
     */
    private String mUrlParams = "";
    private String mUrlParams_manu = "";

    private boolean mbDebug = false;
    /**
     * Written on the caller's thread and read by the worker started in the same check() call.
     */
    private boolean mbCheckManufacturer = false;
    private static FirstDeviceADCheck mFirstDeviceADCheck = null;

    private FirstDeviceADCheck()
    {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static FirstDeviceADCheck getInstance()
    {
        if(mFirstDeviceADCheck == null)
        {
            mFirstDeviceADCheck = new FirstDeviceADCheck();
        }
        return mFirstDeviceADCheck;

    }


    /**
     * Chooses test or production hosts for both endpoints and turns mylog output on or off; the
     * worker reads the addresses when it runs.
     */
    public void setDebug(boolean bdebug)
    {
        mbDebug = bdebug;
        if(mbDebug)
        {
            ServerAddr = "https://platform-test.config.example/api/v1/adSwitch/getStatus";
            ManufacturerAddr = "https://platform-test.config.example/api/v1/config/keys";
        }
        else
        {
            ServerAddr = "https://platform.config.example/api/v1/adSwitch/getStatus";
            ManufacturerAddr = "https://platform.config.example/api/v1/config/keys";
        }
    }

    /**
     * Below SDK 24 this returns true after onTimeCheck(false); otherwise it returns the stored
     * SP_STATUS, which defaults to false for a listed manufacturer until a reply has been stored.
     */
    @SuppressLint("ApplySharedPref")
    public boolean check(final Activity activity,final IFirstDeviceADCheck icall)
    {
        boolean status = true;
        if(sdk >= 24)
        {
            final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

            mylog("debug is " + mbDebug + " manufacturer=" + manufacturer);

            boolean bTCLManu = false;
            // The list comes from an earlier checkManufacturer run, so a newly fetched list only
            // takes effect on the next call.
            String manus [] = sp.getString(SP_MANUFACTURER_TCL, DEFAULT_MANUFACTURER_TCL).split(",");

            for(String ma : manus)
            {
                if(ma.equalsIgnoreCase(manufacturer))
                {
                    bTCLManu = true;
                    break;
                }
            }

            // A manufacturer outside the list forces the stored status to true and makes the
            // worker skip the status request. Each call sets the flag afresh.
            mbCheckManufacturer = false;
            if(!bTCLManu)
            {
                mylog("not TCL manufacturer : " + manufacturer);
                mbCheckManufacturer = true;
                sp.edit().putBoolean(SP_STATUS, true).commit();

            }



            // The default day string never equals a formatted date, so the first call on a fresh
            // install starts its count at 0.
            String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String checkDay = sp.getString(SP_DAY, "0000-00-00");
            int checkTimes = sp.getInt(SP_DAY_TIMES, 0);
            if(!nowDay.equalsIgnoreCase(checkDay))
            {
                sp.edit().putString(SP_DAY, nowDay).commit();
                checkTimes = 0;
            }

            mylog(checkDay + ":" + checkTimes);

            // Example: two calls on one day raise the count to 1 and then 2; a third call finds 2,
            // not below DAY_CHECK_TIMES, and starts no request.
            if(checkTimes < DAY_CHECK_TIMES)
            {
                checkTimes ++;
                // The attempt is counted before any request runs, so a failed request still uses
                // up one of the day's slots.
                sp.edit().putInt(SP_DAY_TIMES, checkTimes).commit();

                // 0 equals PackageManager.PERMISSION_GRANTED; without it no thread starts, yet the
                // attempt stays counted.
                int result = ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET);
                if(result == 0)
                {

                    // Built here because both builders need the activity, which the worker does
                    // not touch.
                    mUrlParams = setParams(activity);
                    mUrlParams_manu = setManuParams(activity);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs before the status request, so the stored manufacturer list is
                            // refreshed even when that request is skipped.
                            checkManufacturer(sp);
                            if(mbCheckManufacturer)
                            {
                                if(icall != null)
                                {
                                    icall.onTimeCheck(false);
                                }
                            }
                            else
                            {
                                if(icall != null)
                                {
                                    // onTimeCheck(true) is sent before the request;
                                    // FirstDeviceADCheckResult follows only if the reply parses
                                    // and its msg is "success".
                                    icall.onTimeCheck(true);
                                }

                                OkHttpClient client = new OkHttpClient();
                                String url = String.format("%s%s", ServerAddr, mUrlParams);
                                mylog("url:" + url);
                                Request request = new Request.Builder().url(url).build();
                                Response response = null;
                                try {
                                    response = client.newCall(request).execute();
                                    boolean bs  = response.isSuccessful();
                                    mylog("server response " + bs);
                                    if(bs)
                                    {
                                        String str = response.body().string();
                                        mylog(str);

                                        // Expected reply shape is
                                        // {"msg":"success","data":{"status":bool}}; a missing
                                        // field throws JSONException, so nothing is stored or
                                        // reported.
                                        JSONObject object = new JSONObject(str);
                                        String msg = object.getString("msg");

                                        if(!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("success"))
                                        {
                                            JSONObject objdata = object.getJSONObject("data");
                                            boolean status = objdata.getBoolean("status");

                                            if(icall != null)
                                            {
                                                mylog("call back!");
                                                icall.FirstDeviceADCheckResult(status, str);
                                            }

                                            // Marks the day's attempts as used, so later calls
                                            // today skip the network and simply return this stored
                                            // status.
                                            sp.edit().putInt(SP_DAY_TIMES, DAY_CHECK_TIMES).commit();
                                            sp.edit().putBoolean(SP_STATUS, status).commit();

                                            mylog("set status :" + status);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mylog(e.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    mylog(e.getMessage());
                                } finally {
                                    // Closing the response releases its connection whether or not
                                    // parsing succeeded.
                                    if(response != null)
                                    {
                                        response.close();
                                    }
                                }
                            }
                        }
                    }).start();
                }
            }

            // Read without waiting for the worker started above.
            status = sp.getBoolean(SP_STATUS, false);
            mylog("return state = " + status);
        }
        else
        {
            // Below SDK 24 no request is made and status keeps its initial true.
            mylog("return sdk : " + sdk);
            if(icall != null)
            {
                icall.onTimeCheck(false);
            }
        }
        return status;
    }

    /**
     * Writes to logcat only while debug mode is on.
     */
    private void mylog(String s)
    {
        if(mbDebug)
        {
            Log.d(TAG,s);
        }
    }

    /**
     * Blocking call made on the worker thread; on a "success" reply it stores
     * data.configuration[0].value as the new comma list, and any failure leaves the previous list
     * in place.
     */
    private void checkManufacturer(SharedPreferences sp)
    {
        OkHttpClient client = new OkHttpClient();
        String url = String.format("%s%s", ManufacturerAddr, mUrlParams_manu);
        mylog("url:" + url);
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            boolean bs  = response.isSuccessful();
            mylog("server response " + bs);
            if(bs)
            {
                String str = response.body().string();
                mylog(str);

                JSONObject object = new JSONObject(str);
                String msg = object.getString("msg");

                if(!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("success"))
                {
                    JSONObject objdata = object.getJSONObject("data");
                    JSONArray array = objdata.getJSONArray("configuration");
                    String value = array.getJSONObject(0).getString("value");
                    sp.edit().putString(SP_MANUFACTURER_TCL, value).commit();

                    mylog("get clouds manufacturer : " + value);
                }
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
            mylog(e.getMessage());
        } finally {
            if(response != null)
            {
                response.close();
            }
        }
    }

    /**
     * Builds the status query; only package name, device and model are signed, joined in that
     * order, while the remaining parameters are appended unsigned.
     */
    private String setParams(Activity activity )
    {
        String pkg = activity.getPackageName();
        String device = Build.DEVICE;
        String module = Build.MODEL;
        String imsi = getImsi(activity);


        List<String> arr=new ArrayList<String>();
        arr.add(pkg);
        arr.add(device);
        arr.add(module);

        StringBuffer sb = new StringBuffer();
        sb.append("?pkgName=").append(pkg);
        sb.append("&device=").append(device);
        sb.append("&module=").append(module);
        sb.append("&sign=").append(getSign(arr));
        sb.append("&language=").append(getLanguage());
        sb.append("&country=").append(getCountry());
        sb.append("&apkVC=").append(getVersionCode(activity));
        sb.append("&apkVN=").append(getVersionName(activity));
        sb.append("&osVC=").append(getosVC());
        sb.append("&channel=").append(getChanel(activity));

        String sres =sb.toString();
        mylog(sres);
        return sres;
    }

    /**
     * Builds the config query; the signed values are keys, imsi, country, model and package in
     * that order, and the package name is a fixed string, not the activity's own.
     */
    private String setManuParams(Activity activity)
    {

        String device = Build.DEVICE;
        String module = Build.MODEL;
        String imsi = getImsi(activity);
        String keys = "manufacturer";
        String country = getCountry();
        String pkg = "com.ralsalia.mibcnb.all";

        List<String> arr=new ArrayList<String>();
        arr.add(keys);
        arr.add(imsi);
        arr.add(country);
        arr.add(module);
        arr.add(pkg);

        StringBuffer sb = new StringBuffer();
        sb.append("?keys=").append(keys);
        sb.append("&country=").append(getCountry());
        sb.append("&model=").append(module);
        sb.append("&pkg=").append(pkg);
        sb.append("&sign=").append(getSign(arr));
        sb.append("&device=").append(device);
        sb.append("&language=").append(getLanguage());
        sb.append("&apkVC=").append(getVersionCode(activity));
        sb.append("&apkVN=").append(getVersionName(activity));
        sb.append("&osVC=").append(getosVC());
        sb.append("&channel=").append(getChanel(activity));

        String sres =sb.toString();
        mylog(sres);
        return sres;
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId(Activity activity)
    {
        String ANDROID_ID = "";
        try
        {
            ANDROID_ID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ANDROID_ID;
    }

	private String getSerial()
	{
		return Build.SERIAL;
	}

    /**
     * With no meta-data block on the app, the exception is caught and "Default" is returned; a
     * block without FILECHANNELTITLE yields null instead.
     */
    private String getChanel(Activity activity)
    {
        String channel = "Default";
        String pkgname = activity.getPackageName();
        try
        {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(pkgname, PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("FILECHANNELTITLE");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return channel;
    }

    private String getosVC()
    {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Returns 0 when the package cannot be found.
     */
    private int getVersionCode(Activity activity)
    {
        int versioncode = 0;
        String pkgname = activity.getPackageName();
        try
        {
            PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
            versioncode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versioncode;
    }

    private String getVersionName(Activity activity)
    {
        String pkgname = activity.getPackageName();
        String versionname = "";
        try
        {
            PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
            versionname = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionname;
    }
    /**
     * Joins each item that is non-empty and not the text "null" with a trailing '&', appends
     * server_key, and returns the MD5 as 32 lowercase hex digits; ["a", "", "b"] hashes "a&b&"
     * followed by the key, and without MD5 support the result is "no_sign".
     */
    private String getSign( List<String> arr)
    {

        String sres = "no_sign";

        MessageDigest digest = null;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        if(digest != null)
        {
            String temp = "";
            for(String item: arr)
            {
                if(!TextUtils.isEmpty(item) && !item.equalsIgnoreCase("null"))
                {
                    temp += item + "&";
                }
            }
            mylog(temp);

            temp += server_key;

            byte[] pwd = digest.digest(temp.getBytes());

            sres = "";
            for(byte b:pwd)
            {
                // b & 0xFF turns a negative byte such as -1 into 255 ("ff"); one-digit results
                // like "a" get a leading zero, so each byte yields two characters.
                String hex = Integer.toHexString(b&0xFF);
                if(hex.length()==1)
                {
                    hex="0"+hex;
                }
                sres +=hex;
            }
        }

        return sres;
    }

    @SuppressLint("HardwareIds")
    private String getImsi(Activity activity)
    {
        String sim = "";
        return sim;
    }

    /**
     * Uses the display-category locale on SDK 25 and above, and the plain default locale up to 24.
     */
    private String getLanguage()
    {
        String lang = "";
        if(Build.VERSION.SDK_INT <= 24)
        {
            Locale locale = Locale.getDefault();
            lang = locale.getLanguage();
        }
        else
        {
            Locale locale = Locale.getDefault(Locale.Category.DISPLAY);
            lang = locale.getLanguage();
        }

        return lang;
    }

    /**
     * Same SDK split as getLanguage; the country code is upper-cased before being returned.
     */
    private String getCountry()
    {
        String country = "";
        if(Build.VERSION.SDK_INT <= 24)
        {
            Locale locale = Locale.getDefault();
            country = locale.getCountry();
        }
        else
        {
            Locale locale = Locale.getDefault(Locale.Category.DISPLAY);
            country = locale.getCountry();
        }

        return country.toUpperCase();
    }

    /**
     * onTimeCheck runs on the caller's thread below SDK 24 and on the worker thread otherwise;
     * FirstDeviceADCheckResult runs on the worker thread with the parsed status and the raw reply
     * text.
     */
    public interface IFirstDeviceADCheck
    {
        void onTimeCheck(boolean bcheck);
        void FirstDeviceADCheckResult(boolean status, String str);
    }
}
