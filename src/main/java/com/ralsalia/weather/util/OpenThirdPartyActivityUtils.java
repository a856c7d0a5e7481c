/*
 * Opens other apps through implicit intents. It prefers a specific installed app (the Play Store
 * or Facebook) and falls back to a browser with the same URL. Every launch goes through
 * startThirdPartyActivity, which first checks that some activity can handle the intent and only
 * then starts it in a new task. This avoids an ActivityNotFoundException.
 */
package com.ralsalia.weather.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class OpenThirdPartyActivityUtils {

    private static final String TAG = OpenThirdPartyActivityUtils.class.getSimpleName();

    /**
     * The app id is appended directly to this base. For package a.b, the URL becomes this string
     * followed by "a.b".
     */
    public static final String SPACE_PLUS_GOOGLE_PLAY_URL_STRING =
            "https://play.google.com/store/apps/details?id=";

    /**
     * Builds the Play Store link for the calling app's own package.
     */
    public static void openGooglePlayRate(Context context){
        StringBuffer sb = new StringBuffer();
        sb.append(SPACE_PLUS_GOOGLE_PLAY_URL_STRING);
        final String pkg = context.getPackageName();
        sb.append(pkg);
        if (context != null) {
            if (context.getPackageManager() != null) {
                // The Play Store counts as installed when the system has a launch intent for its
                // package.
                if (context.getPackageManager().getLaunchIntentForPackage("com.android.vending") != null) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sb.toString()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Pinning the package makes the intent open in the Play Store app and not in a
                    // chooser or browser.
                    intent.setPackage("com.android.vending");
                    if (startThirdPartyActivity(context, intent)) {
                        return;
                    }
                }
            }
            // Reached when the Play Store is missing or no activity resolves the pinned intent.
            openBrowser(context, sb.toString());
        }
    }

    /**
     * Falls back to the browser whenever the Play Store intent for packageName cannot be started.
     */
    public static void openGooglePlayRate(Context context, String packageName) {
        StringBuffer sb = new StringBuffer();
        sb.append(SPACE_PLUS_GOOGLE_PLAY_URL_STRING);
        sb.append(packageName);
        if (context != null) {
            if (context.getPackageManager() != null) {
                if (context.getPackageManager().getLaunchIntentForPackage("com.android.vending") != null) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sb.toString()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.vending");
                    if (startThirdPartyActivity(context, intent)) {
                        return;
                    }
                }
            }
            openBrowser(context, sb.toString());
        }
    }

    /**
     * Returns without doing anything for a null context or empty identifier.
     */
    public static void openGooglePlay(Context ct,String identifier,String referrer ) {
        if (ct == null || TextUtils.isEmpty(identifier))
            return;
        StringBuffer sb = new StringBuffer();
        sb.append(SPACE_PLUS_GOOGLE_PLAY_URL_STRING);
        sb.append(identifier);
        // referrer is appended verbatim right after the identifier, so any query separator must
        // already be part of it.
        if(referrer != null){
            sb.append(referrer);
        }
        if (ct.getPackageManager().getLaunchIntentForPackage("com.android.vending") != null) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sb.toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            if (startThirdPartyActivity(ct, intent))
                return;
        }
        openBrowser(ct, sb.toString());
    }

    /**
     * The return value is ignored, so when no app handles mailto the call does nothing.
     */
    public static void openEmail(Context context, String mailAddress) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + mailAddress));
        startThirdPartyActivity(context, intent);
    }

    /**
     * Leading and trailing spaces are trimmed from the URL. Any exception, for example from a null
     * url, is caught and printed instead of being thrown.
     */
    public static void openBrowser(Context context, String url) {
        try {
            startThirdPartyActivity(context, new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url.trim())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false for a null intent or when no activity resolves it. NEW_TASK is added so that a
     * non-Activity context can start the activity.
     */
    public static boolean startThirdPartyActivity(Context context, Intent intent) {
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null)
            return false;

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens url in the Facebook app when it is installed and can handle it. Otherwise it opens the
     * same url in a browser.
     */
    public static void openFacebook(Context context, String url) {
        if (context.getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.facebook.katana");
            if (startThirdPartyActivity(context, intent))
                return;
        }
        openBrowser(context, url);
    }
}
