/*
 * Singleton HTTP client for every call the library makes to the push server and for loading
 * notification images. Each request method builds a connection with generateConnection, which
 * prefixes relative paths with HttpApi.DOMAIN_APP_SERVER and sets a TLS socket factory for https.
 * JSON request bodies are written from the entity's toJsonString. HTTP 200 responses are read
 * whole into a JSONObject by convert. Errors are logged and turned into a null, false or no-op
 * result rather than thrown, and every path closes its streams and disconnects in finally.
 */
package com.ralsadex.push.library.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseOptions;
import com.ralsadex.push.library.net.entity.FcmRegisterEntity;
import com.ralsadex.push.library.net.entity.PushLogEntity;
import com.ralsadex.push.library.net.entity.PushSettingsEntity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {

    private static final String TAG = NetworkManager.class.getName();

    /**
     * Created eagerly at class load. The class holds no per-instance state, so all callers share
     * one object across threads.
     */
    private static final NetworkManager INSTANCE = new NetworkManager();

    @VisibleForTesting
    NetworkManager() {

    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and parses the text as one JSON object. A
     * non-JSON body throws JSONException, which callers catch.
     */
    private JSONObject convert(InputStream is) throws IOException, JSONException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        // ByteArrayOutputStream.toString decodes with the platform default charset.
        String response = baos.toString();
        baos.close();
        return new JSONObject(response);
    }

    /**
     * Null entries are skipped, so callers can pass streams that were never opened. An IOException
     * from close is ignored.
     */
    private void closeStream(Closeable... streams) {
        try {
            for (Closeable stream : streams) {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (IOException ignore) {
        }
    }

    private HttpURLConnection generateConnection(String path) throws IOException {
        // Full URLs, as passed by loadPicture, are used as given. Anything else is treated as a
        // path on the push server, e.g. "/api/v1/log/save" becomes the configured domain followed
        // by that path.
        if (!path.startsWith("http")) {
            path = HttpApi.DOMAIN_APP_SERVER + path;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        // If building the TLS-only factory fails, the exception is swallowed and the connection
        // keeps its default socket factory.
        try {
            if (path.startsWith("https")) {
                SSLSocketFactory tlsOnly = getTlsOnlySocketFactory(true);
                ((HttpsURLConnection) connection).setSSLSocketFactory(tlsOnly);
            }
        } catch (Exception e){}
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Uses the default key managers, trust managers and random source. Algorithm or init errors
     * are rethrown as IllegalArgumentException, which generateConnection catches.
     */
    private TlsOnlySocketFactory getTlsOnlySocketFactory(boolean compatible) {
        SSLContext sslcontext;
        try {
            sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        } catch (KeyManagementException e) {
            throw new IllegalArgumentException(e);
        }
        return new TlsOnlySocketFactory(sslcontext.getSocketFactory(), compatible);
    }

    /**
     * Returns the Firebase options for packageName from the server's config. It returns null on
     * any non-200 status, parse error or network error, or when no client entry matches the
     * package.
     */
    public FirebaseOptions fetchOptions(String packageName) {
        Log.i(TAG, "fetch appId: " + packageName);
        HttpURLConnection connection = null;
        InputStream is = null;
        FirebaseOptions options = null;
        try {
            connection = generateConnection(HttpApi.PATH_FIREBASE_CONFIG_V1 + "?packageName=" + packageName);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            int status = connection.getResponseCode();
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                    is = connection.getInputStream();
                    JSONObject result = convert(is);
                    Log.i(TAG, "fetch firebase config result: " + result);
                    JSONObject obj;
                    // "data" may arrive either as a nested object or as a string holding JSON; the
                    // fallback parses the string form.
                    try {
                        obj = result.getJSONObject("data");
                    } catch (Exception e) {
                        obj = new JSONObject(result.getString("data"));
                    }
                    FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
                    // project_number is required: getString throws when it is absent, which leaves
                    // options null. firebase_url and storage_bucket default to empty strings.
                    JSONObject project_info = obj.getJSONObject("project_info");
                    builder.setGcmSenderId(project_info.getString("project_number"))
                            .setDatabaseUrl(project_info.optString("firebase_url"))
                            .setStorageBucket(project_info.optString("storage_bucket"));
                    JSONArray array = obj.getJSONArray("client");
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject client = array.getJSONObject(i);
                        JSONObject client_info = client.getJSONObject("client_info");
                        // Package names are compared case-insensitively. The first matching client
                        // supplies the application ID and ends the loop.
                        if (packageName.equalsIgnoreCase(client_info.getJSONObject("android_client_info").getString("package_name"))) {
                            builder.setApplicationId(client_info.getString("mobilesdk_app_id"));
                            JSONArray api_key = client.optJSONArray("api_key");
                            // Only the first api_key entry is used. With no entry, the API key
                            // stays unset.
                            if (api_key != null && api_key.optJSONObject(0) != null) {
                                builder.setApiKey(api_key.optJSONObject(0).optString("current_key"));
                            }
                            options = builder.build();
                            break;
                        }
                    }
                    break;
                default:
                    Log.e(TAG, "FETCH FIREBASE CONFIG FAILED: status code is " + status);
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        } finally {
            closeStream(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return options;
    }

    /**
     * Posts the token registration. On an HTTP 200 whose body has code "200", the hash of the
     * request body is saved so InitService skips posting the same payload again. Nothing is
     * returned, so failures are visible only in the log.
     */
    public void fcmTokenRegister(Context context, FcmRegisterEntity entity) {
        Log.i(TAG, "token register: " + entity.toString());
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            connection = generateConnection(HttpApi.PATH_FCM_TOKEN_REGISTER_V1);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            os = connection.getOutputStream();
            // The exact string sent is kept so the stored hash matches what InitService computes
            // from a freshly built entity. If both hashes are equal, buildFreshFcmRegisterEntity
            // returns null and no request is made.
            String requestBody = entity.toJsonString();
            os.write(requestBody.getBytes());
            os.flush();
            int status = connection.getResponseCode();
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                    is = connection.getInputStream();
                    JSONObject obj = convert(is);
                    refreshRegisterResult(context, "200".equalsIgnoreCase(obj.optString("code", "")), requestBody);
                    Log.i(TAG, "register token result: " + obj);
                    break;
                default:
                    Log.e(TAG, "REGISTER TOKEN FAILED: status code is " + status);
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        } finally {
            closeStream(os, is);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Only success writes the hash. A failed register leaves the previous value, so the next
     * InitService run tries again.
     */
    private void refreshRegisterResult(Context context, boolean success, String entity) {
        if (success && entity != null) {
            context.getSharedPreferences("com.ralsadex.push.library", Context.MODE_PRIVATE).edit()
                    .putInt("SPF_KEY_TOKEN_REGISTRATION_CODE", entity.hashCode())
                    .apply();
        }
    }

    /**
     * Returns true only when the server answers HTTP 200 with code "200" in the body. Any other
     * status or an exception gives false.
     */
    public boolean pushSettings(PushSettingsEntity entity) {
        Log.i(TAG, "push setting: " + entity.toString());
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        boolean result;
        try {
            connection = generateConnection(HttpApi.PATH_PUSH_CONFIG_V1);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            os = connection.getOutputStream();
            os.write(entity.toJsonString().getBytes());
            os.flush();
            int status = connection.getResponseCode();
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                    is = connection.getInputStream();
                    result = "200".equalsIgnoreCase(convert(is).optString("code", ""));
                    break;
                default:
                    result = false;
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            result = false;
        } finally {
            closeStream(os, is);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Fire-and-forget: the response is only logged and failures are swallowed, so a report that
     * fails is not retried.
     */
    public void pushLog(PushLogEntity entity) {
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            connection = generateConnection(HttpApi.PATH_PUSH_LOG_REPORT_V1);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            os = connection.getOutputStream();
            os.write(entity.toJsonString().getBytes());
            os.flush();
            int status = connection.getResponseCode();
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                    is = connection.getInputStream();
                    JSONObject obj = convert(is);
                    Log.i(TAG, "log report result: " + obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        } finally {
            closeStream(os, is);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Downloads and decodes an image from a full URL. It returns null for an empty URL, a non-200
     * status, an I/O error, or data BitmapFactory cannot decode.
     */
    public Bitmap loadPicture(String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            HttpURLConnection connection = null;
            InputStream is = null;
            try {
                connection = generateConnection(url);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "image/*");
                // Images get 10000 ms to read instead of the 5000 ms that generateConnection sets.
                connection.setReadTimeout(10000);
                int status = connection.getResponseCode();
                switch (status) {
                    case HttpURLConnection.HTTP_OK:
                        is = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(is);
                        break;
                }
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            } finally {
                closeStream(is);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return bitmap;
    }

}
