/*
 * Lazily creates the single PrefHelper for the lock screen's preferences.
 */
package com.ralsadex.joylockscreen.data;

import com.ralsadex.joylockscreen.LockApplication;

/**
 * Holds the lock screen's preference file "joy_lock_prefs".
 */
public class PrefInstance {
    /**
     * volatile so the double-checked creation below publishes a fully built instance.
     */
    private static volatile PrefInstance instance;
    private final PrefHelper prefHelper;

    private PrefInstance() {
        // Built once from LockApplication.getContext, so a first call before init keeps the
        // weather app's context.
        prefHelper = new PrefHelper(LockApplication.getContext(), "joy_lock_prefs");
    }

    public static PrefInstance getInstance() {
        if (instance == null) {
            synchronized (PrefInstance.class) {
                if (instance == null) {
                    instance = new PrefInstance();
                }
            }
        }
        return instance;
    }

    public PrefHelper getPrefHelper() {
        return prefHelper;
    }
}
