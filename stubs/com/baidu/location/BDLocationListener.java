/*
 * Plain stand-in for the Baidu location callback (see LocationClient).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
