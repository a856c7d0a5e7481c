package com.ralsadex.lockscreen.statistics;

/**
 * Decides whether lock screen statistics are sent.
 */
public interface IStatiticsSwitch {
    boolean isOpenStatistics();
}
