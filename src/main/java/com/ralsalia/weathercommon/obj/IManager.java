/*
 * Two-step contract for objects that are set up by init and torn down by release.
 */
package com.ralsalia.weathercommon.obj;

public interface IManager {

    void init();
    void release();
}
