/*
 * Holds one advanced ad entry as raw strings. AdvancedConfigHelper parses these strings to int,
 * yielding 0 when a value is missing or non-numeric.
 */
package com.ralsalia.cloudconfig.module;

/**
 * <p>Description：云配广告高级配置</p>
 */

public class AdvancedAdConfigBean {

    private String ad_freq; //广告频率
    private String ad_type; //广告类型


    public String getAd_freq() {
        return ad_freq;
    }

    public void setAd_freq(String ad_freq) {
        this.ad_freq = ad_freq;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }


}
