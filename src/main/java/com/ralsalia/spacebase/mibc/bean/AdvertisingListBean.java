package com.ralsalia.spacebase.mibc.bean;

import java.util.List;

/**
 * Platform reply to an advertising list request: the ads of one ad space.
 */
public class AdvertisingListBean {

    private List<Advertising> advertising;

    public List<Advertising> getAdvertising() {
        return advertising;
    }

    /**
     * One ad: its icon url, the url it opens, and its keywords as a JSON map of upper-case
     * language code to text.
     */
    public static class Advertising {
        private String icon;
        private String url;
        private String keywords;

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getKeywords() {
            return keywords;
        }
    }
}
