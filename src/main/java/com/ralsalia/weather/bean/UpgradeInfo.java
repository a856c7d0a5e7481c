package com.ralsalia.weather.bean;

/**
 * Upgrade reply of the platform: the latest version code, the text shown to the user and the
 * download link.
 */
public class UpgradeInfo {
    private int versionCode;
    private String prompt;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getUrl() {
        return url;
    }
}
