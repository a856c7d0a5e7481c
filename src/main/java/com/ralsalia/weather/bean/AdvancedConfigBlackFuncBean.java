package com.ralsalia.weather.bean;

/**
 * The weather app's name for the cloud config's black list entry (function_switch).
 */
public class AdvancedConfigBlackFuncBean extends com.ralsalia.cloudconfig.module.AdvancedConfigBlackFuncBean {
}
