/*
 * Implements IStatiticsSwitch with a fixed false answer on every call.
 */
package com.ralsadex.lockscreen.statistics;

/**
 * 默认不统计任何信息
 */
public class DefaultStatisticsSwitch implements IStatiticsSwitch{

    @Override
    public boolean isOpenStatistics() {
        return false;
    }

}
