/*
 * Activity base class that records whether it is between onResume and onPause. When destroyed, it
 * cancels the wrapped runnables still pending in its two task lists. Each WrappedRunnable knows
 * the list that owns it and takes itself out of that list after running or when cancelled.
 */
package com.briteria.common.base;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.briteria.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseTracedActivity extends AppCompatActivity {

    private boolean resumed;

    List<WrappedRunnable> tasks = null;

    Handler tasksHandler = null;

    List<WrappedRunnable> delayedTasks;

    Handler delayedHandler = null;

    @Override
    protected void onDestroy() {
        // Pending tasks are removed before the activity finishes tearing down, so none of them run
        // afterwards.
        cancelTasks();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
    private void cancelTasks() {
        if (!CollectionUtils.isEmpty(delayedTasks)) {
            // Each loop works on a copy because removeFromOwner takes items out of the live list,
            // which would break iteration over that list.
            ArrayList<WrappedRunnable> oldTasks = new ArrayList<>(delayedTasks);
            for (WrappedRunnable r : oldTasks) {
                delayedHandler.removeCallbacks(r);
                r.removeFromOwner();
            }
        }
        if (!CollectionUtils.isEmpty(tasks)) {
            List<WrappedRunnable> oldTasks = new ArrayList<>(tasks);
            for (WrappedRunnable r : oldTasks) {
                // Looper can make sure that only at most one runnable will run at a time.
                tasksHandler.removeCallbacks(r);
                r.removeFromOwner();
            }
        }
    }
    /**
     * Equality and hashing go by the wrapped target. A list's remove(this) therefore drops the
     * first wrapper whose target is equal, even if it is a different wrapper.
     */
    private static class WrappedRunnable implements Runnable {
        Runnable target;

        List<WrappedRunnable> owner;

        public void removeFromOwner() {
            if (owner != null) {
                owner.remove(this);
            }
        }

        public void run() {
            target.run();
            // If target.run throws, this line is skipped and the wrapper stays in its owner list.
            removeFromOwner();
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof WrappedRunnable) {
                return target.equals(((WrappedRunnable) o).target);
            }
            return false;
        }

        public int hashCode() {
            return target.hashCode();
        }
    }
}
