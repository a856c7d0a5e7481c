package com.ralsalia.weather.bean;

import java.util.List;

/**
 * Cloud configuration reply: a list of key/value entries.
 */
public class TclCloudsPref {
    private List<ConfigurationBean> configuration;

    public List<ConfigurationBean> getConfiguration() {
        return configuration;
    }

    /**
     * One configuration entry. The value is the raw text the platform sent for the key.
     */
    public static class ConfigurationBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}
