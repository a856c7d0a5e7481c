/*
 * File filter accepting only regular files that CacheChecker.isExpired reports as expired against
 * maxAge milliseconds; directories are always rejected.
 */
package com.briteria.framework.fs;

import java.io.File;
import java.io.FileFilter;

class DirectoryManager$1 implements FileFilter {
    /**
     * Left at 0, any file with a non-negative age counts as expired.
     */
    long maxAge;

    @Override
    public boolean accept(File file) {
        return file.isFile() ? CacheChecker.isExpired(file, maxAge) : false;
    }
}
