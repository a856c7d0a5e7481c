/*
 * Opens URLs in other apps through ACTION_VIEW intents, checking first that some activity can
 * resolve each intent. openUrl and openFacebookUrl start from any Context, while openUrlForResult
 * needs an Activity so the result returns to its onActivityResult with the given request code.
 * openFacebookUrl tries the Facebook app and falls back to openUrl.
 */
package com.ralsalia.spacebase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenThirdPartyActivityUtils {
    private static final String tag = OpenThirdPartyActivityUtils.class.getSimpleName();

    public static void openUrl(Context context, String url) {
        try {
            // The URL is trimmed before parsing; a null URL throws here and, like any failure in
            // this block, is only printed.
            Uri u = Uri.parse(url.trim());
            Intent i = new Intent(Intent.ACTION_VIEW, u);
            if (!startActivitySafely(context, i)) {
                LogUtils.logInfo("OpenThirdPartyActivityUtils","no browser");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null intent or one that no installed activity can handle; otherwise adds
     * FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start it, and returns true.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean result = true;
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 尝试打开Facebook,没有则用默认浏览器
     */
    public static void openFacebookUrl(Context context, String url) {

        // The app is tried only if it has a launch intent; setPackage then restricts resolution to
        // it, so a false result from startActivitySafely means it cannot view this URL.
        if (context.getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {
            Uri uri = Uri.parse(url);
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
            facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            facebookIntent.setPackage("com.facebook.katana");

            boolean started = startActivitySafely(context, facebookIntent);
            if (started) {
                //打开成功,直接返回
                return;
            }
        }
        //没有facebook或打开失败,采用默认浏览器打开
        openUrl(context, url);
    }

    /**
     * 在一个Activity中（不是Service或其他Context中），只要调用Activity.startActivityForResult（跳转界面的Intent，int requestCode），即可；
     * 在获取不同的requestCode时，只要if判断即可。
     */
    public static void openUrlForResult(Activity activity, String url, int requestCode) {
        try {
            Uri u = Uri.parse(url.trim());
            Intent i = new Intent(Intent.ACTION_VIEW, u);
            if (!startActivityForResultSafely(activity, i, requestCode)) {
                LogUtils.logInfo("OpenThirdPartyActivityUtils","no browser");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        boolean result = true;
        if (intent != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            result = false;
        }
        return result;
    }
}
