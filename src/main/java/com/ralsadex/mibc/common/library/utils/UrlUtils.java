/*
 * Percent-encodes a value as UTF-8 for URL queries, e.g. "a b" becomes "a+b".
 */
package com.ralsadex.mibc.common.library.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL query encoding.
 */
public class UrlUtils {

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
