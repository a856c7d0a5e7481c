/*
 * Collects key/value pairs in a HashSet, keeping only those whose isValid check passes, and
 * renders them as an ampersand-joined query string that can optionally be percent-encoded. A
 * HashSet gives no ordering guarantee, so the pairs can come out in any order. Duplicates collapse
 * as far as UrlParameter's equality allows.
 */
package com.cyratra.android.global_components.network.url_components;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.cyratra.android.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlParameters {

	private static final String TAG = UrlParameters.class.getSimpleName();

	@NonNull
	protected Set<UrlParameter> parameters;

	public UrlParameters() {
		super();
		this.parameters = new HashSet<>();
	}

	/**
	 * Each varargs element goes through addParameter's validity check.
	 */
	public UrlParameters addParameters2(@NonNull UrlParameter... parameters) {
		for (UrlParameter p : parameters)
			addParameter(p);

		return this;
	}

	@Deprecated
	public UrlParameters addParameters3(@NonNull HashMap<String, String> parameters) {
		for (Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator(); iterator.hasNext(); ) {
			Map.Entry<String, String> pair = iterator.next();

			addParameter(new UrlParameter(pair.getKey(), pair.getValue()));
			// Removing through the iterator consumes the map, so the caller's map is empty once
			// this method returns.
			iterator.remove(); // avoids a ConcurrentModificationException
		}

		return this;
	}

	private void addParameter(@NonNull UrlParameter urlParameter) {
		if (urlParameter.isValid())
			parameters.add(urlParameter);
		else
			Logger.e(TAG, "UrlParameters | addParameters() | Tried to add invalid parameter.");
	}

	@Override
	public String toString() {
		return toQueryString(true);
	}

	public String toQueryString(boolean urlEncodePairs) {
		StringBuilder result = new StringBuilder();
		// The flag puts "&" before every pair except the first, so three pairs give "a=1&b=2&c=3"
		// with no trailing separator.
		boolean first = true;
		for (UrlParameter urlParameter : parameters) {
			if (first)
				first = false;
			else
				result.append("&");

			// With encoding on, Uri.encode escapes reserved characters in both key and value, for
			// example "a b" becomes "a%20b". With encoding off, the raw strings are joined as they
			// are.
			result.append(String.format("%s=%s", urlEncodePairs ? Uri.encode(urlParameter.key) : urlParameter.key, urlEncodePairs ? Uri.encode(urlParameter.value) : urlParameter.value));
		}

		return result.toString();
	}

	public boolean isEmpty() {
		// The constructor always assigns parameters, so the null check only matters if a subclass
		// reassigns the field.
		return parameters == null || parameters.isEmpty();
	}
}
