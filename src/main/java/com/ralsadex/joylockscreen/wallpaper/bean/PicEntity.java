package com.ralsadex.joylockscreen.wallpaper.bean;

import java.io.Serializable;

/**
 * One picture file of a pictorial item: its path and its length in bytes, both as text.
 */
public class PicEntity implements Serializable {
    public String path;
    public String length;
}
