package com.briteria.framework.fs;

import java.io.File;

public final class CacheChecker {

    /**
     * Returns true if the file's age (rounded down to whole seconds) is negative
     * or at least the given period.
     */
    public static boolean isExpired(File file, long period) {
        // For example, a current time of 10,750 ms and a modification time of 4,000 give an
        // age of 6,750, which becomes 6,000.
        long diff = Math.floorDiv(System.currentTimeMillis() - file.lastModified(), 1000L) * 1000;
        return diff < 0 || diff >= period;
    }
}
