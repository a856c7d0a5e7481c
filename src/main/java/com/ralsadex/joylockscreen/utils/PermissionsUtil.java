/*
 * Holds a process-wide permission list, starting with write access to external storage. Callers
 * can clear or extend it, and duplicates are skipped. hasPermissions and requestPermissions both
 * read whatever the list contains when they are called.
 */
package com.ralsadex.joylockscreen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared list of runtime permissions; hasPermissions checks them all.
 */
public final class PermissionsUtil {
    private static final List<String> permissions = new ArrayList<>();

    static {
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private PermissionsUtil() {
    }

    public static void clearPermissions() {
        permissions.clear();
    }

    public static void addPermission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
    }

    public static boolean hasPermissions(Context context) {
        // Below API 23 permissions are granted at install, so the check passes at once; an empty
        // list also passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests the whole list, already-granted entries included; below API 23 nothing is
            // requested.
            activity.requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }
}
