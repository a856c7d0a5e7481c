package com.cyratra.android.global_components.network.url_components;

import android.text.TextUtils;

/**
 * Stand-in for the news-recommendation SDK's query parameter: one key and its value. Two
 * parameters with the same key are equal, so a key appears once in UrlParameters.
 */
public class UrlParameter {

    public final String key;
    public final String value;

    public UrlParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(key) && value != null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UrlParameter && TextUtils.equals(key, ((UrlParameter) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
