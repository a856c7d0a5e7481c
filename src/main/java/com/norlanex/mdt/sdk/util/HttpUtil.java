/*
 * Sends GET requests and HTTPS POST requests over HttpURLConnection, logging outcomes instead of
 * throwing. postData is the plain form of postDataWithOptions, which can add a User-Agent read
 * from the device parameter map and can install a TLS 1.2 socket factory built around
 * PublicKeyTrustManager. Both request methods end by trying to close the response stream and then
 * passing the connection to IOUtil.closeQuietly.
 */
package com.norlanex.mdt.sdk.util;

import com.norlanex.mdt.sdk.runtime.net.PublicKeyTrustManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpUtil {

    private HttpUtil() {
    }

    /**
     * Only the status line is read and logged; the response body is never consumed. Any failure,
     * including a null URL string, is logged rather than thrown.
     */
    public static void sendGet(String urlStr) {
        URL url = null;
        HttpURLConnection con = null;
        try {
            url = new URL(urlStr.trim());
            con = (HttpURLConnection) url.openConnection();

            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setInstanceFollowRedirects(true);
            con.connect();
            AdLogger.logDebugIfEnabled("get result url:" + urlStr + " code:" + con.getResponseCode() + " msg:"
                    + con.getResponseMessage());
        } catch (Exception e) {
            AdLogger.logException("get error :", e);
        } finally {
            if (con != null) {
                try {
                    // For an error status getInputStream throws an IOException, which is only
                    // logged here.
                    con.getInputStream().close();
                } catch (IOException e) {
                    AdLogger.logException("getRequest error", e);
                }
            }
            IOUtil.closeQuietly(con);
        }
    }

    public static byte[] postData(String url, byte[] data, String contentType) {
        return postDataWithOptions(url, data, contentType, false, false);
    }

    /**
     * Returns the body bytes only for status 200. Any other status (including other 2xx codes) and
     * any exception yield an empty array, so the result is never null.
     */
    public static byte[] postDataWithOptions(String url, byte[] data, String contentType,
                                             boolean addUserAgent, boolean isSsl) {

        URL _url;
        HttpsURLConnection con = null;
        byte[] httpResponse;

        try {
            _url = new URL(url);
            AdLogger.logDebugIfEnabled("post url:" + url);
            // Because of this cast only https URLs get through; an http URL ends in the catch
            // below, and the method returns an empty array.
            con = (HttpsURLConnection) _url.openConnection();
            if (isSsl) {
                TrustManager[] tm = new TrustManager[]{new PublicKeyTrustManager()};
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, tm, new SecureRandom());
                con.setSSLSocketFactory(sc.getSocketFactory());
            }

            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", contentType);
            con.setRequestProperty("Connection", "close");
            if (addUserAgent) {
                // Reading the "ua" parameter builds the ParamsUtil singleton on first use, so the
                // whole device scan runs before this request continues.
                con.setRequestProperty("User-Agent",
                        ParamsUtil.getInstance().getParam("ua"));
            }
            con.setConnectTimeout(30000);
            con.setReadTimeout(60000);
            con.connect();
            // Headers and timeouts have to be set before connect. The body is written afterwards,
            // and getResponseCode then completes the exchange and reads the status.
            OutputStream os = con.getOutputStream();
            os.write(data);
            os.close();

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream(1024);
                IOUtil.copy(is, byteStream);
                is.close();
                con.disconnect();
                httpResponse = byteStream.toByteArray();
            } else {
                String statusCode = con.getResponseCode() + " " + con.getResponseMessage();
                AdLogger.logDebugIfEnabled("status: " + statusCode);
                httpResponse = new byte[0];
            }
        } catch (Exception e) {
            AdLogger.logException("httpPost error", e);
            httpResponse = new byte[0];
        } finally {
            if (con != null) {
                try {
                    con.getInputStream().close();
                } catch (IOException e) {
                    AdLogger.logException("con.getInputStream().close() error", e);
                }
            }
            IOUtil.closeQuietly(con);
        }

        return httpResponse;
    }

}
