package com.ralsadex.joylockscreen.download;

/**
 * Why a download failed: an HTTP status or -1, and a message.
 */
public class DownloadError {
    public final int code;
    public final String message;

    public DownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
