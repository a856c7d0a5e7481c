package com.ralsadex.joylockscreen.settings.pictorial;

/**
 * Posted when the pictorial pictures should be refreshed; type tells what caused it.
 */
public class PicChangeEvent {
    private final int type;

    public PicChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
