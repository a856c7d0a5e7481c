/*
 * Holds the top-news icon style, placement and position, with setters that return this for
 * chaining.
 */
package com.ralsalia.cloudconfig.module;

public class TaboolaTopNewsConfig {

    /**
     * DEFAULT sets only icon style and position, so its placement stays null. The reference is
     * final but the object can still be changed through its setters.
     */
    public static final TaboolaTopNewsConfig DEFAULT = new TaboolaTopNewsConfig()
            .setIconstyle("plain")
            .setPosition("home");


    private String iconstyle;
    private String placement;
    private String position;

    public String getIconstyle() {
        return iconstyle;
    }

    public TaboolaTopNewsConfig setIconstyle(String iconstyle) {
        this.iconstyle = iconstyle;
        return this;
    }

    public String getPlacement() {
        return placement;
    }

    public TaboolaTopNewsConfig setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public String getPosition() {
        return position;
    }

    public TaboolaTopNewsConfig setPosition(String position) {
        this.position = position;
        return this;
    }
}
