package com.ralsalia.weather.bean;

/**
 * The weather app's name for the cloud config's advanced ad entry (ad_freq, ad_type).
 */
public class AdvancedAdConfigBean extends com.ralsalia.cloudconfig.module.AdvancedAdConfigBean {
}
