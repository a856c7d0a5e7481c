/*
 * Lets lock screen parts exchange events without references to each other; posts from any thread
 * are moved to the main thread before any subscriber is called.
 */
package com.ralsadex.joylockscreen.common.eventbus;

import com.ralsadex.joylockscreen.utils.HandlerUtils;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process event bus. Subscribers register for an event class and get every posted event of
 * exactly that class, on the main thread.
 */
public class EventbusCenter {
    private static final EventbusCenter instance = new EventbusCenter();
    /**
     * Keyed by the exact event class: an event whose class is a subclass of a registered one
     * reaches no one.
     */
    private final Map<Class<?>, List<Subscriber>> subscribers = new HashMap<>();

    public static EventbusCenter getInstance() {
        return instance;
    }

    public synchronized void register(Class<?> eventClass, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(eventClass);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(eventClass, list);
        }
        // Registering the same subscriber twice for a class keeps one entry, so it is called once
        // per event.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unregister(Class<?> eventClass, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(eventClass);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // Off the main thread the post is queued to the main thread and re-enters this method
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        List<Subscriber> targets;
        synchronized (this) {
            List<Subscriber> list = subscribers.get(event.getClass());
            if (list == null) {
                return;
            }
            // Copied under the lock so subscribers can register or unregister while being called,
            // and the lock is not held during delivery.
            targets = new ArrayList<>(list);
        }
        for (Subscriber subscriber : targets) {
            subscriber.onEvent(event);
        }
    }
}
