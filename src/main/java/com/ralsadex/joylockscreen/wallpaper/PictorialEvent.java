package com.ralsadex.joylockscreen.wallpaper;

/**
 * Posted when pictorial pictures become available for the first time.
 */
public class PictorialEvent {
}
