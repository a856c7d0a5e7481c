package com.ralsadex.mibc.common.library.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Device ids leave the device only as their SHA-256 hex digest.
 */
public class EncodeUtils {

    public static String encodeId(String id) {
        return id == null ? null : DigestUtils.sha256Hex(id);
    }
}
