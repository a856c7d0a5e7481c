/*
 * Declares one no-argument callback for an application-level event.
 */
package com.ralsalia.weather;

public interface IApplicationLife {
    void onApplicationEvent();
}
