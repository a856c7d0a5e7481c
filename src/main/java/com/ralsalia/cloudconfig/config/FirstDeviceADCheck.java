/*
 * Fetches and caches a server-side ad status flag for the device on Android N and later, keeping
 * that status, a manufacturer list and a per-day attempt counter in a private SharedPreferences
 * file. check reads the stored list and counter on the calling thread and stores status true for a
 * manufacturer outside the list. When an attempt is left and INTERNET is granted, check writes two
 * signed query strings into fields and starts a worker thread. The worker first refreshes the
 * manufacturer list and then, for a listed manufacturer, fetches the status, stores it and reports
 * it through IFirstDeviceADCheck. check itself returns whatever status is stored at that moment,
 * false if none.
 */
package com.ralsalia.cloudconfig.config;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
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

public class FirstDeviceADCheck {

	/**
	 * Callbacks from check: onTimeCheck tells whether the status request will be sent (true) or
	 * skipped (false); FirstDeviceADCheckResult carries the server status together with the raw
	 * response text.
	 */
	public interface IFirstDeviceADCheck{
		void FirstDeviceADCheckResult(boolean nResult,String server_return);
		void onTimeCheck(boolean IsSupport);
	}
	private final String TAG="FirstDeviceADCheck";
	private static FirstDeviceADCheck mFirstDeviceADCheck=null;

	/**
	 * Creates one instance on the first call; later calls return that same instance.
	 */
	public static FirstDeviceADCheck getInstance(){
		if (mFirstDeviceADCheck==null){
			mFirstDeviceADCheck=new FirstDeviceADCheck();
		}
		return mFirstDeviceADCheck;
	}

	private FirstDeviceADCheck(){

	}

	private final String SP_NAME="FirstDeviceADCheck_";
	private final String SP_DAY="FirstDeviceADCheck_DAY";
	private final String SP_DAY_TIMES="FirstDeviceADCheck_DAY_TIMES";
	private final String SP_STATUS="FirstDeviceADCheck_STATE";
	private final String SP_MANUFACTURER_TCL="MANUFACTURER_TCL";
	private final String manufacturer= Build.MANUFACTURER;
	private final int sdk=Build.VERSION.SDK_INT;
	/**
	 * Most checks started per calendar day; a successful check also raises the counter to this
	 * limit.
	 */
	private final int DAY_CHECK_TIMES=2;
	private final String server_key="SERVER_SIGN_KEY_PLACEHOLDER";
	/**
	 * Comma-separated fallback list of manufacturers that go on to the status request; a list
	 * fetched by checkManufacturer replaces it once stored.
	 */
	private final String DEFAULT_MANUFACTURER_TCL="TCL,ALCATEL,VODAFONE,CMDC,ORANGE,ALCATELONETOUCH";
	private String ServerAddr="https://api.adswitch.example/api/v1/adSwitch/getStatus";
	private String ManufacturerAddr="https://api.adswitch.example/api/v1/config/keys";
    private String mUrlParams = "";
    private String mUrlParams_manu = "";
	private boolean mbDebug=false;
	private boolean mbCheckManufacturer=false;


	/**
	 * Switches both endpoints between the test and production hosts, and turns mylog output on or
	 * off.
	 */
	public void setDebug(boolean IsDebug){
		mbDebug=IsDebug;
		if (IsDebug){
			ServerAddr="https://api-test.adswitch.example/api/v1/adSwitch/getStatus";
			ManufacturerAddr="https://api-test.adswitch.example/api/v1/config/keys";
		}else{
			ServerAddr="https://api.adswitch.example/api/v1/adSwitch/getStatus";
			ManufacturerAddr="https://api.adswitch.example/api/v1/config/keys";
		}
	}
	@SuppressLint("ApplySharedPref")
	public boolean check(final Activity activity, final IFirstDeviceADCheck icall) {
		// Below Android N no check runs: the else branch sends onTimeCheck(false) synchronously
		// and returns true.
		if (sdk>=Build.VERSION_CODES.N){
			final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			mylog("debug is "+mbDebug+" manufacturer="+manufacturer);
			// Uses the list stored by an earlier worker run, so a list fetched during this call
			// applies only from the next call; matching ignores case, so "abc" matches an entry
			// "ABC".
			String d_Manu=sp.getString(SP_MANUFACTURER_TCL,DEFAULT_MANUFACTURER_TCL);
			String[]s=d_Manu.split(",");
			boolean isTCLManu=false;
			for(String ss:s){
				if (ss.equalsIgnoreCase(manufacturer)){
					isTCLManu=true;
					break;
				}
			}
			// A manufacturer outside the list stores status true and sets mbCheckManufacturer,
			// which makes the worker skip the status request. Each call sets the flag afresh.
			mbCheckManufacturer=false;
			if (!isTCLManu){
				mylog("not TCL manufacturer : "+manufacturer);
				mbCheckManufacturer=true;
				sp.edit().putBoolean(SP_STATUS,true).commit();
			}
			// Day key in local time; the fallback "0000-00-00" never equals a formatted date, so
			// the first call resets the counter.
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			String dateStr=format.format(new Date());
			String str=sp.getString(SP_DAY,"0000-00-00");
			int nDate=sp.getInt(SP_DAY_TIMES,0);
			if (!dateStr.equalsIgnoreCase(str)){
				nDate=0;
				sp.edit().putString(SP_DAY,dateStr).commit();
			}
			mylog(str+":"+nDate);
			// Counts 0 and 1 pass and are stored as 1 and 2; at count 2 the stored status is
			// returned with no request. The count rises before the permission check, so a call
			// without INTERNET permission still uses up a daily attempt.
			if (nDate<DAY_CHECK_TIMES){
				nDate++;
				sp.edit().putInt(SP_DAY_TIMES,nDate).commit();
				if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET)==PackageManager.PERMISSION_GRANTED){
					// Both query strings go into fields that the worker thread reads after it
					// starts.
					mUrlParams = setParams(activity);
                    mUrlParams_manu=setManuParams(activity);
				}else{
					mylog("return state = "+sp.getBoolean(SP_STATUS,false));
					return sp.getBoolean(SP_STATUS,false);
				}
			}else{
				mylog("return state = "+sp.getBoolean(SP_STATUS,false));
				return sp.getBoolean(SP_STATUS,false);
			}
			// The worker makes blocking network calls off the caller's thread, and every callback
			// it sends runs on that thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
                    checkManufacturer(sp);
					// The skip comes after the list refresh, so an unlisted device still fetches a
					// new list that may include it next time.
					if (mbCheckManufacturer){
						if (icall!=null)
						{
							icall.onTimeCheck(false);
						}
						return;
					}
					if (icall!=null)
					{
						icall.onTimeCheck(true);
					}
					OkHttpClient mOkHttpClient = new OkHttpClient();
					String url=String.format("%s%s",ServerAddr,mUrlParams);
					mylog("url:"+url);
					final Request request = new Request.Builder()
							.url(url)
							.build();
					try {
						Response response=mOkHttpClient.newCall(request).execute();
						boolean nOK=response.isSuccessful();
						mylog("server response "+nOK);
						// A failed response is closed and leaves the stored status and counter
						// unchanged.
						if (!nOK){
							response.body().close();
						}
						if (nOK){
							String rc=response.body().string();
							mylog(rc);
							JSONObject rc_json=new JSONObject(rc);
							String rc_msg=rc_json.getString("msg");
							// Only a "success" msg, in any case, is accepted; data.status is then
							// sent to the callback and stored.
							if (!TextUtils.isEmpty(rc_msg) 
							&& rc_msg.equalsIgnoreCase("success")
							){
								JSONObject data= rc_json.getJSONObject("data");
								boolean b=data.getBoolean("status");
								if (icall!=null){
									mylog("call back!");
									icall.FirstDeviceADCheckResult(b,rc);
								}
								// Raising the counter to the limit stops further requests for the
								// rest of the day.
								sp.edit().putInt(SP_DAY_TIMES,DAY_CHECK_TIMES).commit();
								sp.edit().putBoolean(SP_STATUS,b).commit();
								mylog("set status :"+b);
							}
						}
					} catch (JSONException e) {
						// A malformed body or a network error is only logged; the stored status
						// stays as it was.
						e.printStackTrace();
						mylog(e.getMessage());
					} catch (IOException e) {
						e.printStackTrace();
						mylog(e.getMessage());
					}

				}
			}).start();
			// The worker runs at the same time, so this value may not yet include its result; the
			// new status reaches the caller through FirstDeviceADCheckResult.
			boolean bb=sp.getBoolean(SP_STATUS,false);
			mylog("return state = "+bb);
			return bb;
		}else{
			mylog("return sdk : "+sdk);
			if (icall!=null)
			{
				icall.onTimeCheck(false);
			}
			return true;
		}
	}

	/**
	 * Writes to the log only after setDebug(true).
	 */
	private void mylog(String s){
		if (mbDebug)
		Log.d(TAG, s);
	}

    /**
     * Runs on the worker thread; on a "success" reply the value of the first configuration entry
     * replaces the stored manufacturer list, and on any error the old list is kept.
     */
    private void checkManufacturer(final SharedPreferences sp) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String url=String.format("%s%s",ManufacturerAddr,mUrlParams_manu);
        mylog("url:"+url);
        final Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response=mOkHttpClient.newCall(request).execute();
            boolean nOK=response.isSuccessful();
            mylog("server response "+nOK);
            if (!nOK){
                response.body().close();
            }
            if (nOK){
                String rc=response.body().string();
                mylog(rc);
                JSONObject rc_json=new JSONObject(rc);
                String rc_msg=rc_json.getString("msg");
                if (!TextUtils.isEmpty(rc_msg)
                        && rc_msg.equalsIgnoreCase("success")
                        ){
                    JSONObject data= rc_json.getJSONObject("data");
                    JSONArray j_cfg=data.getJSONArray("configuration");
                    JSONObject j_c=j_cfg.getJSONObject(0);
                    String s_manu=j_c.getString("value");
                    sp.edit().putString(SP_MANUFACTURER_TCL,s_manu).commit();
                    mylog("get clouds manufacturer : "+s_manu);
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            mylog(e.getMessage());
        }
    }

    /**
     * Builds the query appended to ServerAddr; the sign covers only the package name, device and
     * model, in that order.
     */
    private String setParams(Activity activity) {
		String pkgName = activity.getPackageName();
		String device = Build.DEVICE;
		String module = Build.MODEL;

		String imsi = getImsi(activity);
		List<String> params=new ArrayList<>();
		params.add(pkgName);
		params.add(device);
		params.add(module);

		StringBuffer sb = new StringBuffer();
		sb.append("?" + "pkgName" + "=").append(pkgName);
		sb.append("&" + "device" + "=").append(device);
		sb.append("&" + "module" + "=").append(module);
		sb.append("&" + "sign" + "=").append(getSign(params));
		sb.append("&" + "language" + "=").append(getLanguage());
		sb.append("&" + "country" + "=").append(getCountry());
		sb.append("&" + "apkVC" + "=").append(getVersionCode(activity));
		sb.append("&" + "apkVN" + "=").append(getVersionName(activity));
		sb.append("&" + "osVC" + "=").append(getosVC());
		sb.append("&" + "channel" + "=").append(getChanel(activity));

		String result = sb.toString();
		mylog(result);
		return result;
	}

    /**
     * Query for the manufacturer keys endpoint; the sign covers the literal key name, imsi,
     * country, model and package in that order, and getSign drops the empty imsi.
     */
    private String setManuParams(Activity activity) {

        String device = Build.DEVICE;
        String module = Build.MODEL;
        String imsi = getImsi(activity);
        List<String> params=new ArrayList<>();
        params.add("manufacturer");
        params.add(imsi);
        params.add(getCountry());
        params.add(module);
        params.add("com.ralsalia.mibcnb.all");

        StringBuffer sb = new StringBuffer();
        sb.append("?" + "keys" + "=").append("manufacturer");
        sb.append("&" + "country" + "=").append(getCountry());
        sb.append("&" + "model" + "=").append(module);
        sb.append("&" + "pkg" + "=").append("com.ralsalia.mibcnb.all");
        sb.append("&" + "sign" + "=").append(getSign(params));
        sb.append("&" + "device" + "=").append(device);
        sb.append("&" + "language" + "=").append(getLanguage());
        sb.append("&" + "apkVC" + "=").append(getVersionCode(activity));
        sb.append("&" + "apkVN" + "=").append(getVersionName(activity));
        sb.append("&" + "osVC" + "=").append(getosVC());
        sb.append("&" + "channel" + "=").append(getChanel(activity));
        String result = sb.toString();
        mylog(result);
        return result;
    }

	@SuppressLint("HardwareIds")
	private String getAndroidId(Activity activity) {
		String aid = "";
		try {
			aid = Settings.Secure.getString(activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aid;
	}

	private String getSerial(){
		String serial=Build.SERIAL;
		return serial;
	}

	/**
	 * Returns the FILECHANNELTITLE meta-data entry, or "Default" when the lookup throws.
	 */
	private String getChanel(Activity activity){
        String channel = "Default";
		String pkgName = activity.getPackageName();
		try {
			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo(pkgName,
							PackageManager.GET_META_DATA);
			channel = info.metaData.getString("FILECHANNELTITLE");
		} catch (Exception e) {
			e.printStackTrace();
		}


		return channel;
	}

	private String getosVC(){
		int sdk_int=Build.VERSION.SDK_INT;
		String osVC= String.valueOf(sdk_int);
		return osVC;
	}

	/**
	 * Gives 0 when the package cannot be found.
	 */
	private int getVersionCode(Activity window) {
		String pkgName = window.getPackageName();
		int versionCode = 0;
		try {
			versionCode = window.getPackageManager()
					.getPackageInfo(pkgName,
							PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Gives "" when the package cannot be found.
	 */
	private String getVersionName(Activity window) {
		String pkgName = window.getPackageName();
		String versionName = "";
		try {
			versionName = window.getPackageManager().getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Joins each parameter that is neither empty nor the text "null" (any case), each followed by
	 * "&", then appends server_key and hex-encodes the MD5 digest in lowercase at two digits per
	 * byte, so byte 0x0a gives "0a" and the result is 32 characters. ["p", "", "m"] gives "p&m&"
	 * plus the key. Returns "no_sign" when MD5 is unavailable.
	 */
	private String getSign(List<String> params) {
		String sign = "no_sign";
		MessageDigest md=null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (md!=null){
		String str_sign="";
		for (String s:params){
			if (TextUtils.isEmpty(s) || s.equalsIgnoreCase("null")){
				continue;
			}
			str_sign=str_sign+s+"&";
		}
		mylog(str_sign);
		str_sign=str_sign+server_key;
		// getBytes encodes with the platform default charset.
		byte[] mess=md.digest(str_sign.getBytes());
		StringBuilder sb=new StringBuilder();
		for (byte b:mess){
			String hex=Integer.toHexString(b&0xff);
			if (hex.length()==1){
				hex="0"+hex;

			}
			sb.append(hex);
		}
		sign = sb.toString();
	}
		return sign;
	}

	@SuppressLint("HardwareIds")
	private String getImsi(Activity activity) {
		String imsi = "";
		return imsi;
	}

	/**
	 * Up to Android N the default locale is used, and later versions use the display-category
	 * locale.
	 */
	private String getLanguage() {
		String language = "";
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
			language = Locale.getDefault().getLanguage();
		} else {
			language = Locale.getDefault(Locale.Category.DISPLAY).getLanguage();
		}

		return language;
	}

	/**
	 * Uses the same locale choice as getLanguage and upper-cases the country code, so "us" becomes
	 * "US".
	 */
	private String getCountry() {
		String country = "";
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
			country = Locale.getDefault().getCountry().toUpperCase();
		} else {
			country = Locale.getDefault(Locale.Category.DISPLAY).getCountry()
					.toUpperCase();
		}

		return country;
	}

}
