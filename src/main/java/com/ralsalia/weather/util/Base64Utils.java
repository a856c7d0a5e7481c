/*
 * Converts between byte arrays and Base64 text using commons-codec. Both directions pass null
 * through as null.
 */
package com.ralsalia.weather.util;

import org.apache.commons.codec.binary.Base64;

/**
 * base64工具类 用于编码和解码，转化格式二进制和字符串的转化
 *
 */
public class Base64Utils {

    /**
     * 二进制数组转字符串
     *
     * 输入二进制数组，输出编码后字符串
     */
    public static String encodeBase64(byte[] data) {
        // The encoded bytes are turned into a String with the platform default charset.
        return data == null ? null : new String(new Base64().encode(data));
    }

    /**
     * 字符串转二进制数组
     *
     * 输入编码后字符串，输出二进制数组
     */
    public static byte[] decodeBase64(String data) {
        return (data == null) ? null : new Base64().decode(data.getBytes());
    }

}
