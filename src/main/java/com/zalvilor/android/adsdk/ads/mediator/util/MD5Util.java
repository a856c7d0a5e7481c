/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal. encoder passes the
 * string's bytes to degist, then byteArrayToHexString turns each digest byte into two characters
 * with byteToHexString. A normal result is 32 characters; null input or an unavailable MD5
 * algorithm gives "".
 */
package com.zalvilor.android.adsdk.ads.mediator.util;

import android.support.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * md5 摘要算法
     * @param  strs 字符串
     * @return String 摘要的十六进制字符串
     */
    public static String encoder(@NonNull String strs) {
        String string = "";
        if (strs == null) {
            return string;
        }
        // getBytes() uses the platform default charset, so non-ASCII input can hash differently
        // under different charsets.
        byte[] resultByteArray = degist(strs.getBytes());
        string = byteArrayToHexString(resultByteArray);
        return string;
    }

    private static byte[] degist(byte[] byteArrays) {
        byte[] resultBytes = new byte[0];
        try {
            // If MD5 is unavailable, the empty starting array is returned and encoder produces "".
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultBytes = md.digest(byteArrays);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    private static String byteArrayToHexString(byte[] byteArrays) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < byteArrays.length; i++) {
            resultSb.append(byteToHexString(byteArrays[i]));
        }
        return resultSb.toString();
    }

    //a byte converted to hex value
    private static char[] byteToHexString(byte b) {
        // Shifting a negative byte into the 0..255 range first makes both nibbles correct. For
        // example, b = -1 gives n = 255, so d1 = 15 and d2 = 15, giving "ff"; b = 0x1a gives "1a".
        char[] resultChar = new char[2];
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n >>> 4 & 15;// n/16
        int d2 = n & 15;// n%16
        resultChar[0] = hexDigits[d1];
        resultChar[1] = hexDigits[d2];
        return resultChar;
    }
}
