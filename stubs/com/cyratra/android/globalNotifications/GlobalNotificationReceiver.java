package com.cyratra.android.globalNotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.cyratra.android.TaboolaWidget;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the news-recommendation SDK's app-wide widget events: every TaboolaWidget reports
 * load, failure, resize and item click through a local broadcast, and a registered listener
 * hears them from all widgets.
 */
public class GlobalNotificationReceiver extends BroadcastReceiver {

    public static final int EVENT_LOADED = 1;
    public static final int EVENT_FAILED = 2;
    public static final int EVENT_RESIZED = 3;
    public static final int EVENT_CLICKED = 4;

    private static final String ACTION = "com.cyratra.android.GLOBAL_NOTIFICATION";
    private static final SparseArray<WeakReference<TaboolaWidget>> WIDGETS = new SparseArray<>();

    public interface OnGlobalNotificationsListener {
        void onWidgetLoaded(TaboolaWidget widget);

        void onWidgetLoadFailed(TaboolaWidget widget, int errorCode);

        void onWidgetResized(TaboolaWidget widget);

        void onItemClicked(TaboolaWidget widget, String clickUrl);
    }

    private OnGlobalNotificationsListener listener;

    /**
     * Reports an event of widget to every registered receiver.
     */
    public static void notify(TaboolaWidget widget, int event, String url, int errorCode) {
        int key = System.identityHashCode(widget);
        WIDGETS.put(key, new WeakReference<>(widget));
        LocalBroadcastManager.getInstance(widget.getContext()).sendBroadcast(new Intent(ACTION)
                .putExtra("widget", key).putExtra("event", event)
                .putExtra("url", url).putExtra("errorCode", errorCode));
    }

    public void registerNotificationsListener(OnGlobalNotificationsListener listener) {
        this.listener = listener;
    }

    public void unregisterNotificationsListener() {
        listener = null;
    }

    public void registerReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION));
    }

    public void unregisterReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WeakReference<TaboolaWidget> ref = WIDGETS.get(intent.getIntExtra("widget", 0));
        TaboolaWidget widget = ref == null ? null : ref.get();
        if (listener == null || widget == null) {
            return;
        }
        switch (intent.getIntExtra("event", 0)) {
            case EVENT_LOADED:
                listener.onWidgetLoaded(widget);
                break;
            case EVENT_FAILED:
                listener.onWidgetLoadFailed(widget, intent.getIntExtra("errorCode", 0));
                break;
            case EVENT_RESIZED:
                listener.onWidgetResized(widget);
                break;
            case EVENT_CLICKED:
                listener.onItemClicked(widget, intent.getStringExtra("url"));
                break;
        }
    }
}
