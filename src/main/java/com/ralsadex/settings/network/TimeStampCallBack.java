/*
 * Declares a nested callback interface with one method, inflateContent, which takes no arguments
 * and returns nothing.
 */
package com.ralsadex.settings.network;

public class TimeStampCallBack {

    public static interface LoadFinishedListener {
        public void inflateContent();
    }

}
