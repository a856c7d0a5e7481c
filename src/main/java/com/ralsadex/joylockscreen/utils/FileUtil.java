/*
 * Existence check that returns false for a null path instead of throwing.
 */
package com.ralsadex.joylockscreen.utils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
