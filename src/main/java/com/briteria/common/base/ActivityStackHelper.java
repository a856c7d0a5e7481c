/*
 * Keeps a newest-first stack of weak references to activities so callers can find the topmost live
 * activity without keeping it alive. track pushes a reference that is registered with one shared
 * reference queue. The first track call creates that queue, together with an idle handler on the
 * calling thread's looper. On each idle pass, that handler drops at most one cleared reference
 * from the list. untrack removes the first entry that refers to the given activity. getTopActivity
 * pops cleared entries off the front until it reaches a live one. The list and queue are plain
 * static fields with no locking.
 */
package com.briteria.common.base;

import android.app.Activity;
import android.os.Looper;
import android.os.MessageQueue;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class ActivityStackHelper {
    public static ActivityReference track(Activity activity){
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        ActivityReference ref = new ActivityReference(activity, ensureQueue());
        activityRefs.push(ref);
        return ref;
    }

    static ReferenceQueue<Activity> queue = null;
    private static ReferenceQueue<Activity> ensureQueue() {
        if (queue == null) {
            queue = new ReferenceQueue<Activity>();
            // Looper.myQueue() needs a looper on the calling thread, so the first track call must
            // come from a looper thread such as the main thread.
            Looper.myQueue().addIdleHandler(new RefQueueIdleHandler(activityRefs, queue));
        }
        return queue;
    }

    static private class RefQueueIdleHandler implements MessageQueue.IdleHandler {
        private final LinkedList<ActivityReference> refs;
        private final ReferenceQueue<Activity> queue;

        public RefQueueIdleHandler(LinkedList<ActivityReference > refs, ReferenceQueue<Activity> queue) {
            this.refs = refs;
            this.queue = queue;
        }

        @Override
        public boolean queueIdle() {
            // poll does not block and returns at most one enqueued reference, so a backlog of
            // cleared references drains one per idle pass.
            ActivityReference activityRef = (ActivityReference) this.queue.poll();
            if (activityRef != null) {
                this.refs.remove(activityRef);
            }
            // Returning true keeps this handler installed for every later idle pass.
            return true;
        }
    }

    public static void untrack(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        Iterator<ActivityReference> it = activityRefs.iterator();
        while (it.hasNext()) {
            ActivityReference ref = it.next();
            if (ref == null) {
                continue;
            }
            Activity temp = ref.get();
            if (temp == activity) {
                it.remove();
                // Only the first match is removed, so an activity tracked twice keeps its other
                // entries.
                break;
            }
        }
    }

    public static class ActivityReference extends WeakReference<Activity> {
        public ActivityReference(Activity referent, ReferenceQueue<? super Activity> queue) {
            super(referent, queue);
        }

    }

    static LinkedList<ActivityReference> activityRefs = new LinkedList<ActivityReference>();

    public static Activity getTopActivity() {
        ActivityReference ref = null;
        // peek returns null on an empty list, which ends the loop with a null result.
        while (null != (ref=activityRefs.peek())) {
            if (ref.get() != null) {
                return ref.get();
            } else  {
                activityRefs.pop();
            }
        }
        return null;
    }
}
