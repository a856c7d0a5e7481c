/*
 * Applies a stored analytics-consent choice at startup, or shows ConsentActivity when none is
 * found. There are three possible sources: the improvement key in default SharedPreferences (the
 * "locale" branch), the policy properties file on external storage, and the global diagnostic
 * setting. The GP channel checks them in the order preferences, file, setting; other channels use
 * the reverse order. The first source that is present wins. Its value drives Firebase Analytics
 * collection, and preference or file values are also copied into the global setting.
 */
package com.ralsadex.push.diagnosticlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class DiagnosticLib {
    /**
     * Applies a stored consent choice if one exists, otherwise shows the consent page.
     *
     * @param context
     * @param isGPChannel
     */
    public static void startConsentCheck(Context context, boolean isGPChannel) {
        // Any exception thrown during the checks or the activity launch is printed and ignored, so
        // callers never see a failure, and in that case no consent page appears.
        try {
            if (isGPChannel) {
                // GP channel checks locale first, then policy file, then diagnostic
                if (handleByLocale(context)) {
                    performLocale(context);
                } else if (handleByPolicyFile()) {
                    performPolicyFile(context);
                } else if (handleByDiagnostic(context)) {
                    performDiagnostic(context);
                } else {
                    startConsentPageInGPChannel(context);
                }
            } else {
                if (handleByDiagnostic(context)) {
                    performDiagnostic(context);
                } else if (handleByPolicyFile()) {
                    performPolicyFile(context);
                } else if (handleByLocale(context)) {
                    performLocale(context);
                } else {
                    startConsentPageInOtherChanel(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Outside GP, the page is shown only when the diagnostics package is installed and is neither
     * a system app nor an updated system app. If the package is missing, NameNotFoundException
     * clears ishavediagnosticapp and nothing is shown.
     */
    private static void startConsentPageInOtherChanel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean ishavediagnosticapp = true;
        boolean issystemapp = false;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(Util.PKG_DIAGNOSTICS, 0);
            issystemapp = Util.isSystemApp(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ishavediagnosticapp = false;
        }
        if (!issystemapp && ishavediagnosticapp) {
            Intent intent = new Intent(context, ConsentActivity.class);
            context.startActivity(intent);
        }
    }

    private static void startConsentPageInGPChannel(Context context) {
        Intent intent = new Intent(context, ConsentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reached only when the global setting exists; a stored 1 enables collection and any other
     * value disables it.
     */
    private static void performDiagnostic(Context context) {
        boolean isConfirmd = Util.isDiagnosticOn(context);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(isConfirmd);
    }


    private static boolean handleByDiagnostic(Context context) {
        return Util.isDiagnosticExist(context);
    }

    /**
     * The improvement flag from the file, false if the key is missing or the file can't be read,
     * is mirrored into the global setting and Firebase collection.
     */
    private static void performPolicyFile(Context context) {
        File file = Util.getPolicyfilepath();
        boolean open = Util.getValueFromConfigFile(file, Util.HAWKEYE_ENABLE);
        boolean isshareLocation = Util.getValueFromConfigFile(file, Util.SHARE_LOCATION_ENABLE);
        Util.writeDiagnostic(context, open);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(open);
    }

    private static boolean handleByPolicyFile() {
        File file = Util.getPolicyfilepath();
        return file.exists();
    }

    /**
     * Only the presence of the key counts here, not its value, so a stored false still counts as
     * an existing choice.
     */
    private static boolean handleByLocale(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.contains(Util.HAWKEYE_ENABLE);
    }

    private static void performLocale(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Copying the preference into the global setting lets a later run find it through
        // handleByDiagnostic as well.
        boolean isConfirmd = preferences.getBoolean(Util.HAWKEYE_ENABLE, false);
        Util.writeDiagnostic(context, isConfirmd);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(isConfirmd);
    }

    /**
     * start diagnosticlib SettingConsentPage
     *
     * @param context
     */
    public static void startSettingConsentPage(Context context) {
        try {
            Intent intent = new Intent(context, InformedConsentActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
