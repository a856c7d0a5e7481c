package com.calsario.sdk.model;

import java.util.List;

/**
 * Body of one statistics upload: the device and app fields and the events.
 */
public class StatisticsBean {
    private CommomFieldBean common;
    private List<EventBean> events;

    public StatisticsBean(CommomFieldBean common, List<EventBean> events) {
        this.common = common;
        this.events = events;
    }
}
