package com.calsario.sdk.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage paths and their sizes in bytes.
 */
public class SDCardUtil {

    /**
     * The device's internal storage paths.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getDataDirectory().getPath());
        return paths;
    }

    /**
     * Path of the mounted external storage, or null when none is mounted.
     */
    public static String getSdcardPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    public static long getTotalSize(String path) {
        return new StatFs(path).getTotalBytes();
    }

    public static long getAvailableSize(String path) {
        return new StatFs(path).getAvailableBytes();
    }
}
