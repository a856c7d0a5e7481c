/*
 * Lifecycle contract for an animation: creation, teardown, and pausing and resuming.
 */
package com.ralsalia.weathercommon.obj;

public interface IAnimation {

    void create();

    void destroy();

    void pause();

    void resume();
}
