/*
 * Event holding a state string plus enabled and sticky flags; only enabled has a setter.
 */
package com.ralsalia.weather.event;

public class MessageEvent {
    private String state = "no";
    private boolean enabled = true;
    private boolean sticky = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
