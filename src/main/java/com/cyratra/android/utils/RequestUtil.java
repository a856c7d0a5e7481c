/*
 * Sends a fire-and-forget GET request that reports a pending click. performPreClickCallAsync
 * starts a new thread, which calls performPreClickCall. That method builds the account-specific
 * address, works out which browser the click is expected to open in, attaches the click URL, OS,
 * SDK type and SDK version as headers, and connects. Failures are only logged.
 */
package com.cyratra.android.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class RequestUtil {

    private static final String TAG = RequestUtil.class.getSimpleName();

    /**
     * run the request's logic asynchronously
     */
    public static void performPreClickCallAsync(final Context context, final String accountId, final String clickUrl, final String sdkType) {
        // A new plain Thread is created for each call, and the caller is never told the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null context skips the request silently, because the browser lookups below
                // need it.
                if (null != context)
                    performPreClickCall(context, accountId, clickUrl, sdkType);
            }
        }).start();
    }

    /**
     * Perform pre click call's logic
     */
    private static void performPreClickCall(Context context, String accountId, String clickUrl, String sdkType) {
        // accountId is inserted into the path exactly as given, with no encoding.
        String request = String.format("https://tracking.cyratra.com/mobile/%1$s/click/pre-click", accountId);
        String browser = SdkDetailsHelper.getDefaultBrowser(context);
        // An empty browser name becomes "undefined". Otherwise " (Custom tab)" is appended when
        // custom tabs are supported, so a browser "X" becomes "X (Custom tab)".
        String expectedPostClickBrowser = TextUtils.isEmpty(browser) ? "undefined" : OnClickHelper.areChromeCustomTabsSupported(context) ? (browser + " (Custom tab)") : browser;

        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(request);
            // The cast holds because the format string fixes the scheme to https.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("cache-control", "no-cache");
            urlConnection.setRequestProperty("x-tracking-click-url", clickUrl);
            urlConnection.setRequestProperty("x-tracking-expected-post-click-browser", expectedPostClickBrowser);
            urlConnection.setRequestProperty("x-tracking-os", "Android");
            urlConnection.setRequestProperty("x-tracking-os-version", Build.VERSION.RELEASE);
            urlConnection.setRequestProperty("x-tracking-sdk-type", sdkType);
            urlConnection.setRequestProperty("x-tracking-sdk-version", "2.2.3");

            // Only connect is called, and no response code or body is read afterwards.
            urlConnection.connect();
        }
        catch (MalformedURLException e) {
            Logger.e(TAG, "performPreClickCallAsync: " + e.getMessage());
            e.printStackTrace();
        }
        catch (IOException e) {
            Logger.e(TAG, "performPreClickCallAsync: " + e.getMessage());
            e.printStackTrace();
        }
        finally {
            // Disconnect runs on every path, including after an exception.
            if (null != urlConnection)
                urlConnection.disconnect();
        }
    }
}
