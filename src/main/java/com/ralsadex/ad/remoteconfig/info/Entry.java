package com.ralsadex.ad.remoteconfig.info;

/**
 * One ad config flag: its key and its value as text ("1" or "true" switch it on).
 */
public class Entry {
    private final String key;
    private final String value;

    public Entry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
