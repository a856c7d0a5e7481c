/*
 * Groups updaters so that start and stop reach all of them at once. The started flag makes
 * repeated start or stop calls do nothing until the opposite call has run.
 */
package com.ralsadex.joylockscreen.view.viewupdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and stops the lock view's updaters together.
 */
public class ViewUpdateManager {
    private final List<AViewUpdater> updaters = new ArrayList<>();
    private boolean started;

    public void add(AViewUpdater... newUpdaters) {
        for (AViewUpdater updater : newUpdaters) {
            // An updater added after start is not started until stop and then start run again.
            if (!updaters.contains(updater)) {
                updaters.add(updater);
            }
        }
    }

    public void start() {
        if (!started) {
            started = true;
            for (AViewUpdater updater : updaters) {
                updater.startMonitoring();
            }
        }
    }

    public void stop() {
        if (started) {
            started = false;
            for (AViewUpdater updater : updaters) {
                updater.stopMonitoring();
            }
        }
    }
}
