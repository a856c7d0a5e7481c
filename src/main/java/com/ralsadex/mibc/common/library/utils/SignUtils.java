package com.ralsadex.mibc.common.library.utils;

import java.util.Arrays;

/**
 * Request signature: the platform's MD5 signature over the values in order.
 */
public class SignUtils {

    public static String sign(String[] values) {
        return com.ralsalia.cloudconfig.config.SignUtils.getMd5Result(Arrays.asList(values));
    }
}
