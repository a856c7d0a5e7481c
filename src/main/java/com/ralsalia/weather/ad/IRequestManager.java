/*
 * Declares one operation for submitting a Request to run.
 */
package com.ralsalia.weather.ad;

public interface IRequestManager {

    void execute(Request request);
}
