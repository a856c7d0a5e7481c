/*
 * Checks permissions with the API level in mind. Below Android 6.0 (M), permissions are granted at
 * install, so the checks return true without asking. From M on, they call checkSelfPermission for
 * external-storage write and account access.
 */
package com.ralsadex.settings.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {
    /**
     * check whether system supports the RUNTIME_PERMISSION model
     */
    public static boolean isRuntimePermissionSupported(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * return true if the app has write_external_storage permission
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasWriteStoragePermission(Context context){
        // The || short-circuits, so checkSelfPermission is only reached on M or later, which
        // matches the @TargetApi.
        return !isRuntimePermissionSupported() ||
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasAccountsPermission(Context context){
        return !isRuntimePermissionSupported() ||
                context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
                        == PackageManager.PERMISSION_GRANTED;
    }
}
