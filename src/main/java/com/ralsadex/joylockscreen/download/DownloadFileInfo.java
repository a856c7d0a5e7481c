/*
 * Holds the state of one file download: source URL, local path and name, state code, downloaded
 * and total bytes, date, and content type and length strings. It can travel through an Android
 * Parcel, but only fileUrl crosses: writeToParcel writes it and CREATOR reads it into a new
 * instance. Every other field on the rebuilt object keeps its Java default (null or 0).
 */
package com.ralsadex.joylockscreen.download;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadFileInfo implements Parcelable {
    /**
     * 待下载文件路径
     */
    private String fileUrl;
    /**
     * 文件保存在手机中路径
     */
    private String filePath;
    /**
     * 文件保存在手机中文件名称
     */
    private String fileName;
    /**
     * 下载状态
     */
    private int downloadState;
    /**
     * 已下载部分
     */
    private long current;
    /**
     * 总的文件长度
     */
    private long count;
    /**
     * 下载日期
     */
    private long downloadDate;

    private String contentType;
    private String contentLength;

    @Override
    public String toString() {
        return "DownloadFileInfo{" +
                "fileUrl='" + fileUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadState=" + downloadState +
                ", current=" + current +
                ", count=" + count +
                ", downloadDate=" + downloadDate +
                ", contentType='" + contentType + '\'' +
                ", contentLength='" + contentLength + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the URL is written. Progress, state and paths are lost across a Parcel.
        dest.writeString(this.fileUrl);
    }

    public static final Parcelable.Creator<DownloadFileInfo> CREATOR
            = new Creator() {
        public DownloadFileInfo readInfo(Parcel source) {
            DownloadFileInfo info = new DownloadFileInfo();
            info.fileUrl=source.readString();
            return info;
        }

        public DownloadFileInfo[] newInfoArray(int size) {
            return new DownloadFileInfo[size];
        }

        @Override
        public DownloadFileInfo createFromParcel(Parcel source) {
            return readInfo(source);
        }

        @Override
        public DownloadFileInfo[] newArray(int size) {
            return newInfoArray(size);
        }
    };
}
