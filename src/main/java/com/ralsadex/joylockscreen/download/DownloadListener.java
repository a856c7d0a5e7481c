/*
 * Callbacks for one file download: start with URL and save path, byte progress as total and
 * current, success with the saved File, or failure with a DownloadError.
 */
package com.ralsadex.joylockscreen.download;

import java.io.File;

/**
 * 档案下载
 */
public interface DownloadListener {
    void onStart(String fileUrl, String fileSavePath);

    void onLoading(long count, long current);

    void onSuccess(String fileUrl, String fileName, String fileSavePath, File file);

    void onFailure(DownloadError error);
}
