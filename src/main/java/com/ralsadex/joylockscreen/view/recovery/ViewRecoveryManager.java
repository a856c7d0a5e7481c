/*
 * Keeps a process-wide list of views to release. releaseAll calls release on each in registration
 * order, then empties the list so the next registrations start fresh.
 */
package com.ralsadex.joylockscreen.view.recovery;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the views to release when the lock service ends.
 */
public class ViewRecoveryManager {
    private static final ViewRecoveryManager instance = new ViewRecoveryManager();
    private final List<IViewRecovery> recoveries = new ArrayList<>();

    public static ViewRecoveryManager getInstance() {
        return instance;
    }

    public void register(IViewRecovery recovery) {
        // There is no duplicate check, so a view registered twice is released twice.
        recoveries.add(recovery);
    }

    public void releaseAll() {
        for (IViewRecovery recovery : recoveries) {
            recovery.release();
        }
        recoveries.clear();
    }
}
