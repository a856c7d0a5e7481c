/*
 * App-level helpers. They read the CHANNEL, PROJECT and CHANNELKEY manifest meta-data through
 * LauncherSetting's context, open the app's Play Store page with a web fallback, and get the first
 * Google account name through PermissionUtil. They also test which package handles an intent, show
 * toasts through ToastCompat and read the version name. openInMarket depends on canResolveIntent
 * to choose between the market and web URIs.
 */
package com.ralsadex.settings.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.settings.R;
import com.ralsadex.settings.toastcompat.IToast;
import com.ralsadex.settings.toastcompat.ToastCompat;

import java.util.List;

public class SettingUtil {
    public static String getChannel() {
        // "google" is returned only when the package lookup fails. If the meta-data lacks CHANNEL,
        // getString yields null instead.
        String channel = "google";

        try {
            ApplicationInfo ai = LauncherSetting.getContext().getPackageManager()
                    .getApplicationInfo(LauncherSetting.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            channel = bundle.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    public static String getProject() {
        // Same lookup as getChannel, with "error" as the fallback when the package lookup fails.
        String channel = "error";

        try {
            ApplicationInfo ai = LauncherSetting.getContext().getPackageManager()
                    .getApplicationInfo(LauncherSetting.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            channel = bundle.getString("PROJECT");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    /**
     * The literals call equals, so a null channel simply gives false.
     */
    public static boolean isAppCenterChannel() {
        String channel = getChannel();
        return ("appcenter".equals(channel)
                || "appcenter_setdef".equals(channel)
                || "sdkupgrade".equals(channel));
    }

    public static void openInMarket(Context context) {
        try {
            String packageName = context.getPackageName();
            // The market URI is pinned to the Play Store package. If that package cannot handle
            // it, a plain web URL with no package is used, which any browser can open.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            if (!canResolveIntent(intent, context)) {
                intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + packageName));
            }
            // NEW_TASK is needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no activity able to handle the intent, is printed and
            // swallowed.
            e.printStackTrace();
        }
    }

    public static String getChannelKey() {
        // Same lookup as getChannel, reading CHANNELKEY with "google" as the fallback.
        String channel = "google";

        try {
            ApplicationInfo ai = LauncherSetting.getContext().getPackageManager()
                    .getApplicationInfo(LauncherSetting.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            channel = bundle.getString("CHANNELKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    public static String getGoogleAccountName(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account googleAccount = null;
        // Without the permission, or with no Google accounts, the result is null. With several
        // accounts, the first in array order is used.
        if (PermissionUtil.hasAccountsPermission(context)) {
            Account[] googleAccounts = accountManager.getAccountsByType("com.google");
            if (googleAccounts.length > 0) {
                googleAccount = googleAccounts[0];
            }
        }

        return googleAccount == null ? null : googleAccount.name;
    }

    public static boolean canResolveIntent(Intent intent, Context context) {
        return canResolveIntentForPackage(intent, context, "com.android.vending");
    }

    public static boolean canResolveIntentForPackage(Intent intent, Context context,
                                                     String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        boolean canResolve = false;
        // True as soon as one matching activity belongs to packageName; an empty list gives false.
        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                canResolve = true;
                break;
            }
        }

        return canResolve;
    }

    public static void showToastText(Context context, String text) {

        IToast toast = ToastCompat.create(context, text, Toast.LENGTH_SHORT);
        // Shows at the bottom, lifted by the R.integer.toast_height offset. Through ToastCompat,
        // the gravity reaches the underlying toast.
        toast.setGravity(Gravity.BOTTOM, 0, context.getResources().getInteger(R.integer.toast_height));
        toast.show();
    }

    public static void showToastResource(Context context, int id) {
        // No gravity is set here, so the centered gravity from makeText applies.
        IToast toast = ToastCompat.create(context, context.getResources().getString(id), Toast.LENGTH_SHORT);
        toast.show();
    }

    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        // An empty string is returned if the package lookup fails.
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
