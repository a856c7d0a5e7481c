package com.calsario.sdk.model;

import java.util.List;

/**
 * One recorded event: its name, time (ms as text) and attributes.
 */
public class EventBean {
    private String name;
    private String time;
    private List<AttrBean> attrs;

    public EventBean(String name, String time, List<AttrBean> attrs) {
        this.name = name;
        this.time = time;
        this.attrs = attrs;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public List<AttrBean> getAttrs() {
        return attrs;
    }
}
