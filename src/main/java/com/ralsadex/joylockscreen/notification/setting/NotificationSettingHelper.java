package com.ralsadex.joylockscreen.notification.setting;

import com.ralsadex.joylockscreen.data.PrefHelper;
import com.ralsadex.joylockscreen.data.PrefInstance;

/**
 * Settings of the notifications shown on the lock screen.
 */
public class NotificationSettingHelper {
    private static final NotificationSettingHelper instance = new NotificationSettingHelper();

    public static NotificationSettingHelper getInstance() {
        return instance;
    }

    private PrefHelper pref() {
        return PrefInstance.getInstance().getPrefHelper();
    }

    public boolean isNotificationEnabled() {
        return pref().getBoolean("lock_notification_enabled", true);
    }

    /**
     * With privacy protection on, only the app and title of a notification are shown.
     */
    public boolean isPrivacyProtectionEnabled() {
        return pref().getBoolean("privacy_protection_enabled", false);
    }
}
