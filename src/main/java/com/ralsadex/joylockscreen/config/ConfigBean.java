package com.ralsadex.joylockscreen.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Server configuration: a list of key/value entries.
 */
public class ConfigBean {
    public List<ConfigItem> configuration = new ArrayList<>();

    public static class ConfigItem {
        public String key;
        public String value;
    }
}
