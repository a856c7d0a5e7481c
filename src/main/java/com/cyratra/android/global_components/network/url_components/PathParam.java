/*
 * Holds a placeholder key and its replacement value for MutableUrl, normalising the key to the
 * "{name}" form that the URL builder searches for.
 */
package com.cyratra.android.global_components.network.url_components;

import android.text.TextUtils;

import com.cyratra.android.utils.Logger;

public class PathParam {

	private static final String TAG = PathParam.class.getSimpleName();

	private String key;
	private String value;

	public PathParam(String key, String value) {
		setKey(key);

		this.value = value;
	}

	private void setKey(String key) {
		if (TextUtils.isEmpty(key)) {
			Logger.e(TAG, "DynamicUrl | PathParam | oldVal is null or empty.");
			this.key = "";
		}
		else if (!key.startsWith("{") || !key.endsWith("}"))
			this.key = "{" + key + "}";
		else
			this.key = key;

	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
