/*
 * Holds the config platform's reply as a list of key/value entries, each value kept as a plain
 * Object; toString prints two entries as TclCloudsPref{configuration=[a=1, b=2]}.
 */
package com.ralsalia.cloudconfig.module;

import java.util.List;

/**
 * Config platform reply: the requested keys with their values.
 */
public class TclCloudsPref {

    private List<ConfigurationBean> configuration;

    public List<ConfigurationBean> getConfiguration() {
        return configuration;
    }

    @Override
    public String toString() {
        return "TclCloudsPref{configuration=" + configuration + '}';
    }

    public static class ConfigurationBean {
        private String key;
        /**
         * Left untyped, so callers must check its runtime type before use.
         */
        private Object value;

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}
