/*
 * Carries out the drawer menu actions: opening the city manager, settings and about screens, and
 * storing the temperature unit, distance unit and clock format choices. Each unit choice is
 * written twice: as a boolean in the private "weather" preferences and as a "1" or "0" string in
 * the default shared preferences. The temperature choice is also saved to a UnitInfo record, then
 * announced by broadcast and by refreshing the resident notification. The screen-opening methods
 * cast the context to Activity, so they need an Activity context.
 */
package com.ralsalia.weather.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralsadex.faext.PrivacyPolicySDK;
import com.ralsalia.weather.R;
import com.ralsalia.weather.SettingsActivity;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.UnitInfo;
import com.ralsalia.weather.citymanager.CityManagerActivity;
import com.ralsalia.weather.notification.WeatherResidentNotification;
import com.ralsalia.weather.util.CommonUtils;

public class DrawerBiz implements IDrawerBiz {

	@Override
	public void openCityManager(Context context){

		// The screen is started for a result with request code 0, and it is told to return to the
		// main screen. A non-Activity context throws ClassCastException at the cast.
		final Intent startIntent = new Intent(context,
				CityManagerActivity.class);
		startIntent
		.putExtra("needBackToMainScreen", true);
		((Activity) context).startActivityForResult(startIntent, 0);

		((Activity) context).overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_left_out);
	}

	@Override
	public void setTemperatureUnit(Context context, boolean isFahrenheit){

		// The unit record is saved under the fixed location key "1".
		UnitInfo unitInfo = new UnitInfo();
		unitInfo.setLocationKey("1");
		// The flag is inverted before it is stored. For example, isFahrenheit true stores false
		// under "unit" and "0" under "settings_temp".
		boolean isAppDisplayUnitC = !isFahrenheit;

		SharedPreferences preferences = context.getSharedPreferences(
				"weather", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("unit", isAppDisplayUnitC);
		unitInfo.setIsUnitC(isAppDisplayUnitC);
		unitInfo.save(context);

		// commit writes synchronously, so the value is stored before the default preferences are
		// updated.
		editor.commit();

		SharedPreferences default_prefereces = PreferenceManager
				.getDefaultSharedPreferences(context);
		editor = default_prefereces.edit();
		if (isAppDisplayUnitC) {
			editor.putString("settings_temp", "1");
		} else {
			editor.putString("settings_temp", "0");
		}
		editor.commit();

		// The broadcast and the notification refresh come after both commits, so anything reading
		// the preferences in response sees the new unit.
		Intent intent = new Intent("com.ralsalia.weather.UNIT_BROADCAST");
		WeatherApplication.getInstance().broadcastIntent(intent);
		WeatherResidentNotification.getInstance().show();

	}

	@Override
	public void setDistanceUnit(Context context, boolean isImperial){

		// Same inversion as for temperature: isImperial true stores false under "unitKm" and "0"
		// under "settings_distance". No broadcast is sent.
		boolean isAppDisplayUnitKm = !isImperial;
		SharedPreferences preferences = context.getSharedPreferences(
				"weather", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("unitKm", isAppDisplayUnitKm);
		editor.commit();

		SharedPreferences default_prefereces = PreferenceManager
				.getDefaultSharedPreferences(context);
		editor = default_prefereces.edit();
		if (isAppDisplayUnitKm) {
			editor.putString("settings_distance", "1");
		} else {
			editor.putString("settings_distance", "0");
		}
		editor.commit();
	}

	@Override
	public void toggleTimeFormat(Context context){

		SharedPreferences sp_default_preferences = context.getSharedPreferences(
				"weather", Context.MODE_PRIVATE);
		// When no value is stored yet, the default is the opposite of the system 24-hour setting,
		// and it is then flipped. For example, on a 24-hour system the default is false, so the
		// first toggle stores true.
		boolean setting = sp_default_preferences.getBoolean(
				"timeFormat",!CommonUtils.is24HourFormatFromSystemSetting(context));
		setting = !setting;
		SharedPreferences preferences = context.getSharedPreferences(
				"weather", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("timeFormat", setting);
		editor.commit();

	}

	@Override
	public void openSettings(Context context){

		Intent intentSetting = new Intent(context, SettingsActivity.class);
		context.startActivity(intentSetting);
		((Activity) context).overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_left_out);
	}

	@Override
	public void openAbout2(Context mContext) {
		// The country code from CommonUtils is passed on to the privacy SDK's about screen.
		String cid = CommonUtils.getCountry(mContext);
		PrivacyPolicySDK.getInstance().openAbout(mContext,cid);
	}
}
