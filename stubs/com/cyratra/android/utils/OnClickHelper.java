package com.cyratra.android.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the news-recommendation SDK's click helper.
 */
public class OnClickHelper {

    /**
     * True when some installed app serves the Custom Tabs service.
     */
    public static boolean areChromeCustomTabsSupported(Context context) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }
}
