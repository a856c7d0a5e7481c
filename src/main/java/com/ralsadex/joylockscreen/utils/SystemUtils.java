/*
 * Answers questions about device state by querying Android system services and secure settings:
 * whether the keyguard is locked or secure, whether the app may draw overlays, and whether it
 * holds notification-listener or usage-stats access. It also opens the app's details page in
 * system settings, and it forces a notification listener to rebind by toggling its component.
 * Notification access is the only cached answer. It stays in a static field until
 * resetNotificationAccess or release clears it, so callers must reset it after the user may have
 * changed the setting.
 */
package com.ralsadex.joylockscreen.utils;

import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralsadex.joylockscreen.LockApplication;

/**
 * System state the lock screen depends on: keyguard, overlay, notification access and usage
 * access.
 */
public final class SystemUtils {
    /**
     * Cached notification access answer; resetNotificationAccess drops it.
     */
    private static Boolean notificationAccess;

    private SystemUtils() {
    }

    /**
     * Uses the application-wide context from LockApplication, so the methods built on it take no
     * context argument.
     */
    private static KeyguardManager keyguard() {
        return (KeyguardManager) LockApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static boolean isKeyguardLocked() {
        return keyguard().isKeyguardLocked();
    }

    public static boolean isSystemLockSecure() {
        return keyguard().isKeyguardSecure();
    }

    /**
     * Same check as isSystemLockSecure, but it goes through the caller's context instead of the
     * application one.
     */
    public static boolean isSystemLockEnabled(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    }

    /**
     * Our lock sits in front of the system one, so a secure system lock must be set up (turned
     * off) before it is useful.
     */
    public static boolean needsLockSetup() {
        return isSystemLockSecure();
    }

    public static boolean canDrawOverlays(Context context) {
        // Settings.canDrawOverlays exists only from API 23, so older versions report true without
        // calling it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isNotificationListenerEnabled(Context context, Class<?> service) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // The setting holds flattened component names, and a substring match on this service's
        // flattened name decides. A null or empty setting means no listener is enabled.
        return !TextUtils.isEmpty(flat) && flat.contains(new ComponentName(context, service).flattenToString());
    }

    public static boolean isNotificationAccessAllowed(Context context) {
        // Reads the setting only on the first call after a reset. Later calls return the cached
        // value, even if the user changes access in the meantime.
        if (notificationAccess == null) {
            String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            // Matches on the package name alone, so any listener component of this app counts,
            // unlike isNotificationListenerEnabled.
            notificationAccess = !TextUtils.isEmpty(flat) && flat.contains(context.getPackageName());
        }
        return notificationAccess;
    }

    public static void resetNotificationAccess() {
        notificationAccess = null;
    }

    /**
     * Disabling and re-enabling the listener component makes the system bind it again.
     */
    public static void toggleNotificationListenerService(Context context, Class<?> service) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, service);
        // Disables first and then enables, so the component ends enabled. DONT_KILL_APP keeps the
        // process running while the setting flips.
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so any
        // other mode, MODE_DEFAULT included, gives false.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void openAppSettings() {
        Context context = LockApplication.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Has the same effect as resetNotificationAccess: the next access check reads the setting
     * again.
     */
    public static void release() {
        notificationAccess = null;
    }
}
