/*
 * Builds a request signature from app and device facts. getConfigSign collects the package name,
 * the country code from the app context, the device model and the app version, and passes them to
 * getMd5Result. getMd5Result joins the usable values, appends a fixed salt and returns the MD5
 * digest as lowercase hex.
 */
package com.ralsalia.cloudconfig.config;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.ralsalia.cloudconfig.ConfigApp;
import com.ralsalia.spacebase.utils.CommonUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SignUtils {

    /**
     * Builds the config signature from package name, country code, device model and AppUtils.getAppVersionName(),
     * in this order; reordering changes the signature.
     */
    public static String getConfigSign(String packageName) {
        List<String> params = new ArrayList<>();
        params.add(packageName);
        String countryCode = CommonUtils.getCountryCode(ConfigApp.getAppContext());
        params.add(countryCode);
        String androidModel = Build.MODEL;
        params.add(androidModel);
        String version = AppUtils.getAppVersionName();
        params.add(version);

        return getMd5Result(params);
    }

    /**
     * Appends each usable param followed by "&", then the salt, and hashes the result. For
     * example, ["a", null, "b"] hashes "a&b&" plus the salt, and the output is 32 hex characters.
     */
    public static String getMd5Result(List<String> params) {
        String str = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the sentinel "no_sign" is returned in place of a hash.
        if (md == null) {
            return "no_sign";
        }
        String temp = "";
        for (String param : params) {
            // Empty values, null and the literal text "null" in any case are all skipped, so each
            // of them gives the same signature as leaving the value out.
            if (!TextUtils.isEmpty(param) && !param.equalsIgnoreCase("null")) {
                temp = temp + param + "&";
            }
        }
        temp += "SIGN_SALT_PLACEHOLDER";
        byte[] bs = md.digest(temp.getBytes());

        try {
            // digest resets the MessageDigest after each call, so this UTF-8 hash starts fresh and
            // replaces the earlier result.
            bs = md.digest(temp.getBytes("utf-8"));
        } catch (Exception e) {
            // keeps the digest of the default-charset bytes
        }

        for (byte b : bs) {
            // Bytes are signed, so masking maps them to 0..255. For example, -1 becomes 255, which
            // prints as "ff".
            int i = b & 0xFF;
            String s = Integer.toHexString(i);
            // Values below 16 print as one digit, for example 0x0a becomes "a". Padding it to "0a"
            // keeps two characters per byte.
            if (s.length() == 1) {
                s = "0" + s;
            }
            str += s;
        }

        return str;
    }

}
