/*
 * Reuses every event method of CommonAdStatisticsDelegate unchanged and differs only in a
 * constructor that also takes a StatisConfig.
 */
package com.ralsalia.weather.ad.weatherAd;

import com.ralsalia.spacebase.stats.IStatistics;

public class DetailAdStatisDelegate extends CommonAdStatisticsDelegate {

    public DetailAdStatisDelegate(IStatistics statistics , StatisConfig statisConfig) {
        super(statistics);
    }

}
