/*
 * Converts byte arrays to and from gzip in memory; both directions log or swallow I/O failures
 * instead of throwing.
 */
package com.norlanex.mdt.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipHelper {

    private GzipHelper() {
    }

    /**
     * Null input, empty input and undecodable input (such as data without a gzip header) all
     * return an empty array, so a failure looks the same as empty content.
     */
    public static byte[] decompress(byte[] data) {
        byte[] rw;
        if (null == data || data.length == 0) {
            rw = new byte[0];
        } else {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ByteArrayInputStream ins = new ByteArrayInputStream(data);


            try (GZIPInputStream gz = new GZIPInputStream(ins)) {
                byte[] buf = new byte[256];
                int count;

                while ((count = gz.read(buf)) >= 0) {
                    b.write(buf, 0, count);
                }
            } catch (Exception e) {
                return new byte[0];
            }

            rw = b.toByteArray();
        }

        return rw;
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();

        try {
            GZIPOutputStream save = new GZIPOutputStream(b);
            save.write(data);
            // Closing before toByteArray writes the gzip trailer; after an IOException the bytes
            // already buffered are returned.
            save.close();
        } catch (IOException e) {
            AdLogger.logException("gzip compress error.", e);
        }

        return b.toByteArray();
    }
}
