/*
 * Computes an MD5 hex digest of a string. md5Hex gets a fresh MD5 MessageDigest through getDigest,
 * feeds the string's bytes in through update and digest2, and hex-encodes the 16-byte result into
 * 32 lowercase characters.
 */
package com.ralsadex.settings.md5;

import org.apache.commons.codec.binary.Hex;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    private static byte[] digest2(MessageDigest digest, byte[] data) {
        return update(digest, data).digest();
    }
    public static String md5Hex(String str) throws IOException {
        // getBytes() uses the platform default charset, so the hash of non-ASCII text depends on
        // that charset.
        byte[] digest = digest2(getMd5Digest(), str.getBytes());
        return Hex.encodeHexString(digest);
    }

    public static MessageDigest getMd5Digest() {
        return getDigest("MD5");
    }

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is rethrown unchecked, so callers need no
            // checked-exception handling.
            throw new IllegalArgumentException(e);
        }
    }


    /**
     * Returns the same digest instance, so the call can chain straight into digest().
     */
    public static MessageDigest update(MessageDigest digest, byte[] input) {
        digest.update(input);
        return digest;
    }
}
