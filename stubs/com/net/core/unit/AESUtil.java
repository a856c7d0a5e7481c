package com.net.core.unit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the net.core network library's AES helper: the servers encrypt the data of an
 * answer with AES/ECB/PKCS5Padding under AES_DECRYPT_KEY (UTF-8 bytes, 16 of them).
 */
public class AESUtil {

    public static final String AES_DECRYPT_KEY = "netcoreDataKey16";

    public static byte[] decrypt2(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("can't decrypt the data", e);
        }
    }
}
