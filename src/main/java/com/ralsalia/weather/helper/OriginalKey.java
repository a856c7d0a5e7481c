/*
 * A Glide cache key that prefixes an identifier string to a wrapped key. This lets the same
 * wrapped key produce separate cache entries per identifier.
 */
package com.ralsalia.weather.helper;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class OriginalKey implements Key {
    private final String identifier;
    private final Key wrappedKey;

    public OriginalKey(String identifier, Key wrappedKey) {
        this.identifier = identifier;
        this.wrappedKey = wrappedKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OriginalKey that = (OriginalKey) o;

        // Two keys are equal only when both the identifier and the wrapped key match. Null fields
        // throw here and in hashCode.
        return identifier.equals(that.identifier) && wrappedKey.equals(that.wrappedKey);

    }

    @Override
    public int hashCode() {
        int result = identifier.hashCode();
        // The standard 31-multiplier combination keeps hashCode consistent with equals.
        result = 31 * result + wrappedKey.hashCode();
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // The identifier bytes go in first, so disk cache digests differ whenever the identifiers
        // differ.
        messageDigest.update(identifier.getBytes("UTF-8"));
        wrappedKey.updateDiskCacheKey(messageDigest);
    }
}
