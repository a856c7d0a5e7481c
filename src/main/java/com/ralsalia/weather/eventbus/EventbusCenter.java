package com.ralsalia.weather.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-app event bus of the weather screens: subscribers register for an event class and get each
 * posted event of that class on the main thread.
 */
public class EventbusCenter {
    private static final EventbusCenter instance = new EventbusCenter();

    private final Map<Class<?>, List<Subscriber>> subscribers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Subscriber<T> {
        void onEvent(T event);
    }

    public static EventbusCenter getInstance() {
        return instance;
    }

    public void register(Class<?> eventClass, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(eventClass);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscribers.put(eventClass, list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public void unregister(Class<?> eventClass, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(eventClass);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public void post(final Object event) {
        final List<Subscriber> list = subscribers.get(event.getClass());
        if (list == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Subscriber subscriber : list) {
                    subscriber.onEvent(event);
                }
            }
        });
    }
}
