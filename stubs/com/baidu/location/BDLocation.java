/*
 * Plain stand-in for a Baidu location fix (see LocationClient, which never delivers one).
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    /**
     * Getters here always return 0 or null, since nothing sets these fields; real fixes carry
     * delivered values.
     */
    private int locType;
    private String networkLocationType;
    private int satelliteNumber;
    private double latitude;
    private double longitude;
    private float radius;

    public int getLocType() {
        return locType;
    }

    public String getNetworkLocationType() {
        return networkLocationType;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
