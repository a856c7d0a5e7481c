/*
 * Mutable key/value pair with an enabled flag; each field has a same-named getter and a setter
 * overload that returns this, so setters can be chained.
 */
package com.ralsalia.spacebase.gdpr;

public class GdprRequestParams {
    private String key;
    private String value;
    /**
     * Defaults to false until enabled(true) is called.
     */
    private boolean enabled;

    public String key() {
        return key;
    }

    public String value() {
        return value;
    }

    public GdprRequestParams key(String key) {
        this.key = key;
        return this;
    }

    public GdprRequestParams value(String value) {
        this.value = value;
        return this;
    }

    public boolean enabled() {
        return enabled;
    }

    public GdprRequestParams enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
