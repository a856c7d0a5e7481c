/*
 * Reads and writes the feedback contact in the settings_info file through the context
 * LauncherSetting holds, so LauncherSetting.init must run first.
 */
package com.ralsadex.settings;

import android.content.Context;

/**
 * Values the settings module keeps between runs, in its own preference file.
 */
public class SettingInfoProvider {

    private static final String PREFS = "settings_info";
    private static final String KEY_FEEDBACK_CONTACT = "feedback_contact";

    /**
     * Returns an empty string until a contact has been saved.
     */
    public static String getFeedbackContact() {
        return LauncherSetting.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_FEEDBACK_CONTACT, "");
    }

    public static void setFeedbackContact(String contact) {
        LauncherSetting.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_FEEDBACK_CONTACT, contact).apply();
    }
}
