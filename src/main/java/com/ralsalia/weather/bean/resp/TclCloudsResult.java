package com.ralsalia.weather.bean.resp;

/**
 * Envelope of a clouds reply. Status 0 means success, and data then holds the encrypted payload.
 */
public class TclCloudsResult {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
