/*
 * Small static helpers: a null-or-empty string check, a check through PackageManager that a
 * package is installed, and a blocking HTTP call that returns the response body decoded as UTF-8.
 * request opens one HttpURLConnection per call and disconnects it in finally whether the call
 * returns or throws. It blocks the calling thread for as long as the timeouts allow.
 */
package com.zalvilor.android.adsdk.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {
    /**
     * This value is used for both the connect timeout and the read timeout. A call can wait about
     * 10 seconds to connect and then up to 10 seconds for each read.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isPackageInstall(Context context, String packageName) {
        // A null context, or a null or empty package name, answers false without touching the
        // PackageManager.
        if (context == null || isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; that
            // exception is the "not installed" answer. The returned info itself is not used.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends a GET when body is null and a JSON POST otherwise, and returns the response body.
     *
     * @throws IOException on a network error or a status other than 200
     */
    public static String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // A null body selects GET. An empty string still sends a POST, with zero bytes of
            // body.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                // The body is encoded as UTF-8 to match the charset declared in Content-Type.
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 becomes an IOException that carries the code and the URL,
            // including other 2xx codes such as 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // The loop reads 4096-byte chunks until end of stream, so the whole response is
            // buffered in memory before it is decoded.
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            // Decoding the full buffer at once keeps a multi-byte UTF-8 character intact even when
            // it was split across two chunks.
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
