/*
 * Holds the views to be told of lock state changes and forwards each state to all of them, in
 * registration order.
 */
package com.ralsadex.joylockscreen.view.viewstate;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each lock state change to the registered views.
 */
public class LockStateChangeManager {
    private final List<ILockStateChange> listeners = new ArrayList<>();

    public void register(ILockStateChange... changes) {
        for (ILockStateChange change : changes) {
            // Nulls and repeats are skipped, so each listener hears a state once; there is no way
            // to unregister.
            if (change != null && !listeners.contains(change)) {
                listeners.add(change);
            }
        }
    }

    public void notifyStateChange(LockState lockState) {
        for (ILockStateChange listener : listeners) {
            listener.onLockStateChanged(lockState);
        }
    }
}
