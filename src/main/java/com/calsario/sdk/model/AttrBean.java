/*
 * Holds one key and value of an event attribute; both are set once and only read afterwards.
 */
package com.calsario.sdk.model;

/**
 * One name/value attribute of an event.
 */
public class AttrBean {
    private String key;
    private String value;

    public AttrBean(String key, String value) {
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
