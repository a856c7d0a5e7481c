/*
 * A private constructor and a nested holder class create the single instance.
 */
package com.ralsadex.settings.dialog;

public class BIUtil {

    private BIUtil() {
    }

    private static class SingletonHolder {
        private static BIUtil sInstance = new BIUtil();
    }

}
