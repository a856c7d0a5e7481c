/*
 * Builds an HTTP parameter map for a submission: its description, an optional contact and a type,
 * plus app, OS, device and country details, and a signature. buildParams can start from the base
 * parameters, then fills in the fields and calls buildSign. buildSign joins selected values with
 * '&', appends a fixed salt and takes the MD5 hex through DigestUtils. encodeParam leaves
 * printable ASCII as it is and URL-encodes anything else.
 */
package com.ralsadex.settings.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.net.core.unit.HttpBaseParam;
import com.net.core.unit.TelephonyManagerUtil;
import com.ralsadex.settings.md5.DigestUtils;
import com.ralsadex.settings.utils.VersionUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ParamsAssist {
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    public static HashMap<String, String> buildParams(Context context, boolean isNeedBaseParam, boolean isFirstCreate, String description, String contact, long time, String type) {
        HashMap<String, String> result;
        // The map returned for the base parameters is filled in directly, so the keys put below
        // overwrite any base entries with the same names.
        if (isNeedBaseParam) {
            result = HttpBaseParam.getHttpBaseParam(context);
        } else {
            result = new HashMap<>();
        }

        String countryIso = TelephonyManagerUtil.getInstance(context).getNetworkCountryIso();
        String versionCode = String.valueOf(VersionUtils.getVersionCode(context));
        String pkgName = context.getPackageName();
        result.put("description", description);
        result.put("pkg", pkgName);
        result.put("apkVN", VersionUtils.getVersionName(context));
        result.put("apkVC", versionCode);
        result.put("osVC", Build.VERSION.SDK_INT + "");
        result.put("model", encodeParam(Build.MODEL));
        result.put("type", type);
        // A null contact leaves the key out. An empty contact is still put in the map, but
        // buildSign skips it.
        if (contact != null) {
            result.put("contact", contact);
        }

        result.put("country", countryIso);
        // Only description, contact, package, type and version code enter the signature. Changing
        // their set or order changes every sign.
        String sign = buildSign(context, description, contact, pkgName, type, versionCode);
        result.put("sign", sign);
        return result;
    }

    public static String buildSign(Context context, String description, String contact, String pkgName, String type, String versionCode) {
        StringBuffer buffer = new StringBuffer();

        // Description is always appended, so a null description adds the text "null&".
        buffer.append(description).append("&");

        if (contact != null && !contact.isEmpty()) {
            buffer.append(contact).append("&");
        }
        if (pkgName != null && !pkgName.isEmpty()) {
            buffer.append(pkgName).append("&");
        }
        buffer.append(type).append("&");
        // Example: description "hi", no contact, package "a.b", type "1" and version code "5" give
        // "hi&a.b&1&5&" followed by the salt, and that string is hashed.
        buffer.append(versionCode).append("&").append(SIGN_SALT);

        // If hashing throws IOException, the sign is left as the empty string.
        String digest = "";
        try {
            digest = DigestUtils.md5Hex(buffer.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static String encodeParam(String s) {
        String encode = "";
        if (TextUtils.isEmpty(s)) {
            encode = "";
        } else {
            // Newlines are removed before the check, so a value whose only special character is a
            // newline is sent unencoded.
            s = s.replace("\n", "");
            // If need encode params
            if (!isPrintable(s)) {
                try {
                    // Example: "Pixel 7" passes through unchanged, while a name containing "é" is
                    // percent-encoded as UTF-8 bytes, and its spaces then become '+'.
                    encode = URLEncoder.encode(s, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encode = "";
                }
            } else {
                encode = s;
            }
        }
        return encode;
    }

    private static boolean isPrintable(String s) {
        boolean printable = true;

        int next;
        // Stops at the first character at or below 31 or at or above 127, meaning control
        // characters, DEL and anything non-ASCII.
        for (int i = 0; i < s.length(); i = next) {
            if (s.charAt(i) <= 31 || s.charAt(i) >= 127) {
                printable = false;
                break;
            }

            next = i + 1;
        }

        return printable;
    }

}
