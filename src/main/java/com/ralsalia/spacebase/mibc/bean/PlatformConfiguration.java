package com.ralsalia.spacebase.mibc.bean;

import java.util.List;

/**
 * Platform reply to a common config request: each key with its text and content url.
 */
public class PlatformConfiguration {

    private List<ConfigurationBean> configuration;

    public List<ConfigurationBean> getConfiguration() {
        return configuration;
    }

    public static class ConfigurationBean {
        private String key;
        private String value;
        private String contentUrl;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
