/*
 * Maps the stored wallpaper update frequency to an on/off flag and a rotation interval: 0 means
 * updates are off, 1 gives 15 minutes and 2 gives 60.
 */
package com.ralsadex.joylockscreen.wallpaper;

import com.ralsadex.joylockscreen.utils.SpUtils;

public class DefaultPictorialUpdateStaragy implements IPictorialUpdateStaragy {

    @Override
    public boolean isUpdateOff() {
        return SpUtils.getWallpaperUpdateFrequency() == 0;
    }

    @Override
    public int getUpdateIntervalMinutes() {
        switch (SpUtils.getWallpaperUpdateFrequency()) {
            case 1:
                // 15 minutes
                return 15;
            case 2:
                // 60 minutes
                return 60;
            // Frequency 0 and any unknown value share the 180-minute fallback.
            case 0:
            default:
                // 180 minutes
                return 180;
        }
    }

}
