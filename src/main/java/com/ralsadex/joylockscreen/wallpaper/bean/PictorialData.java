/*
 * Holds one wallpaper picture's data: its id, text, flags, the full-size and thumbnail image
 * entities, a source name, and local bookkeeping such as collection state, download time and
 * author details. The public fields can be filled by Gson, where the JSON key static maps to
 * staticX. The public way to create an instance is the Builder, which always allocates fresh
 * Source and PicEntity objects. Equality and hashing use only the id, so lists of these objects
 * can be deduplicated by id with removeAll or contains. An instance built with just an id works as
 * a lookup probe against such lists.
 */
package com.ralsadex.joylockscreen.wallpaper.bean;

import com.google.gson.annotations.SerializedName;
import com.ralsadex.joylockscreen.utils.LogUtils;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 单幅图解内容的业务逻辑bean(用于业务逻辑操作)
 */
public class PictorialData implements Serializable, Cloneable {

    /**
     * Picture id; the only input to equals and hashCode.
     */
    public String id;
    public String title;
    public String content;
    public String collect_enable;
    public String delete_enable;
    public String type;
    public String ad;
    @SerializedName("static")
    public PicEntity staticX;
    public PicEntity dynamic;
    public PicEntity thumbnail;
    public Source source;

    /**
     * Reset to false for every item of a network batch when it arrives.
     */
    public boolean isCollected;
    /**
     * When set from a network batch, a decimal string of epoch milliseconds.
     */
    public String downloadTime;
    // 作者用户地址
    public String userHtml;
    // 作者用户名
    public String userName;
    public String downloadLocation;

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * These getters dereference staticX, thumbnail and source without a check, so those objects
     * must be set first; a Builder-made instance always has them.
     */
    public String getOriginPicPath() {
        return staticX.path;
    }

    public String getThumbnailPath() {
        return thumbnail.path;
    }

    public String getPicID() {
        return id;
    }

    public String getPicTitle() {
        return title;
    }

    public String getSourceName() {
        return source.name;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public String getUserHtml() {
        return userHtml;
    }

    public void setUserHtml(String userHtml) {
        this.userHtml = userHtml;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(String downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    /**
     * distinct equals: 图片id相同即视为同一项
     */
    @Override
    public boolean equals(Object other) {

        // Requires the exact same runtime class, so a subclass instance never equals a
        // PictorialData.
        if (other == null || other.getClass() != this.getClass())
            return false;

        PictorialData pictorial = (PictorialData) other;
        // A null id never equals anything, not even the same instance; otherwise the ids must
        // match exactly, without trimming.
        return getPicID() != null && getPicID().equals(pictorial.getPicID());
    }

    /**
     * distinct hashCode, 基于图片id
     *
     * @return hashCode
     */
    @Override
    public int hashCode() {
        // Trims the id before hashing, so the id must be non-null here; ids that are equal under
        // equals still get the same hash, because trimming is deterministic.
        return new HashCodeBuilder().append(getPicID().trim()).toHashCode();
    }

    /**
     * 单幅图解其他页面需要的内容信息
     */
    public class Source implements Serializable {
        /**
         * The Builder never sets this, so built instances leave it null.
         */
        public String id;
        public String name;

    }

    /**
     * Leaves staticX, thumbnail and source null, so the path and source getters need them filled
     * in before use.
     */
    private PictorialData() {
    }

    @Override
    public PictorialData clone() throws CloneNotSupportedException {
        PictorialData pictorialData = null;
        try {
            // Object.clone makes a shallow copy: the clone shares the same staticX, thumbnail and
            // source objects, so changing a path on one also changes the other.
            pictorialData = (PictorialData) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.a("XDJ", "CloneNotSupportedException e=" + e);
        }
        // Because the class implements Cloneable, super.clone does not throw here, so this returns
        // the copy rather than null.
        return pictorialData;
    }

    /**
     * 构建器
     */
    public static class Builder {

        /**
         * Flat fields mirror the nested structure: path and length go to staticX, thumbnail_path
         * and thumbnail_length go to thumbnail, and source_name goes to source.name.
         */
        String picId;
        String title;
        String content;
        String source_name;
        String collect_enable;
        String delete_enable;
        String type;
        String path;
        String length;
        String thumbnail_path;
        String thumbnail_length;
        boolean isCollected = false;
        String downloadTime;
        String userHtml;
        String userName;
        String downloadLocation;

        public Builder() {

        }

        public Builder setPicId(String id) {
            this.picId = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSource_name(String source_name) {
            this.source_name = source_name;
            return this;
        }

        public Builder setCollect_enable(String collect_enable) {
            this.collect_enable = collect_enable;
            return this;
        }

        public Builder setDelete_enable(String delete_enable) {
            this.delete_enable = delete_enable;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setLength(String length) {
            this.length = length;
            return this;
        }

        public Builder setThumbnail_path(String thumbnail_path) {
            this.thumbnail_path = thumbnail_path;
            return this;
        }

        public Builder setThumbnail_length(String thumbnail_length) {
            this.thumbnail_length = thumbnail_length;
            return this;
        }

        public Builder setIsCollected(boolean isCollected) {
            this.isCollected = isCollected;
            return this;
        }

        public Builder setDownloadTime(String downloadTime) {
            this.downloadTime = downloadTime;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserHtml(String userHtml) {
            this.userHtml = userHtml;
            return this;
        }

        public Builder setDownLoadLocation(String downloadLocation) {
            this.downloadLocation = downloadLocation;
            return this;
        }

        public PictorialData build() {
            // Each call creates a new instance with new nested objects, so one Builder can produce
            // several independent copies.
            return new PictorialData(this);
        }
    }

    ////////////////copy builds////////////////////
    private PictorialData(Builder builder) {
        this.id = builder.picId;
        this.title = builder.title;
        this.content = builder.content;
        // These fields have no initializer, so at this point they are always null and each check
        // creates a fresh object; the inner Source is bound to this instance.
        if (source == null) {
            source = new Source();
        }
        this.source.name = builder.source_name;
        this.collect_enable = builder.collect_enable;
        this.delete_enable = builder.delete_enable;
        this.type = builder.type;
        if (staticX == null) {
            staticX = new PicEntity();
        }
        this.staticX.path = builder.path;
        this.staticX.length = builder.length;
        if (thumbnail == null) {
            thumbnail = new PicEntity();
        }
        this.thumbnail.path = builder.thumbnail_path;
        this.thumbnail.length = builder.thumbnail_length;
        this.isCollected = builder.isCollected;
        this.downloadTime = builder.downloadTime;
        this.userName = builder.userName;
        this.userHtml = builder.userHtml;
        this.downloadLocation = builder.downloadLocation;

    }
}
