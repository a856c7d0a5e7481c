/*
 * Builds the JSON body of an exception report. The constructor stores the package name, exception
 * text, device id and stack trace, and hands the SDK version and timestamp to the base request.
 * getJsonBody then copies all six values into one new JSONObject.
 */
package com.cyratra.android.global_components.network.requests.kibana;

import com.cyratra.android.utils.JSONUtils;
import com.cyratra.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class representing an exception report sent from SDK->Kibana
 */

public class GlobalExceptionReport extends KibanaRequest {

	private static final String TAG = GlobalExceptionReport.class.getSimpleName();

	private final String packageName;
	private final String exception;
	private final String deviceId;
	private final String stackTrace;

	public GlobalExceptionReport(String packageName, String exception, String sdkVersionName, String timestamp, String deviceId, String stackTrace) {
		super(sdkVersionName, timestamp);
		this.packageName = packageName;
		this.exception = exception;
		this.deviceId = deviceId;
		this.stackTrace = stackTrace;
	}

	@Override
	public JSONObject getJsonBody() {
		JSONObject result = new JSONObject();
		try {
			result.put("packageName", packageName);
			// The exception, deviceId and stackTrace values pass through JSONUtils.toJsonValue
			// before insertion, while packageName, sdkVersion and timestamp are put in as they
			// are.
			result.put("exception", JSONUtils.toJsonValue(exception));
			result.put("sdk_version", sdkVersion);
			result.put("timestamp", timestamp);
			result.put("deviceId", JSONUtils.toJsonValue(deviceId));
			result.put("stackTrace", JSONUtils.toJsonValue(stackTrace));
		}
		catch (JSONException e) {
			// A JSONException is only logged, and the object is still returned holding whatever
			// keys were put before the failing call.
			Logger.e(TAG, "GlobalExceptionReport | getJsonBody | Failed to extract Json from object.");
		}
		return result;
	}
}
