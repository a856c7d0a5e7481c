package com.net.core.unit;

import android.util.Base64;

/**
 * Stand-in for the net.core network library's Base64 helper.
 */
public class Base64Utils {

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
