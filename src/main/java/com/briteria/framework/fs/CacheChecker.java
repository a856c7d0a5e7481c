package com.briteria.framework.fs;

import java.io.File;

public final class CacheChecker {

    /**
     * Returns true if the file's age (rounded down to whole seconds) is negative
     * or at least the given period.
     */
    public static boolean isExpired(File file, long period) {
        // For example, a current time of 10,750 ms becomes 10,000; with a modification time of
        // 4,000, diff is 6,000.
        long diff = System.currentTimeMillis() / 1000 * 1000 - file.lastModified();
        return diff < 0 || diff >= period;
    }
}
