/*
 * Fills a RecyclerView with the device's active notifications and keeps it in step with them.
 * refresh rebuilds the list whenever the listener service posts itself on the event bus or the
 * lock enters its normal state. It reads the connected service, filters the entries and hides the
 * list when nothing is left. A row tap goes through LockManager.requestUnlock and sends the
 * content intent only once unlocked, while the close button cancels the notification through the
 * service. Touch flags let the list's own scrolling and the lock's swipe share gestures.
 */
package com.ralsadex.joylockscreen.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.joylockscreen.IUnlockResultCallBack;
import com.ralsadex.joylockscreen.LockManager;
import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.common.eventbus.Subscriber;
import com.ralsadex.joylockscreen.config.ServerConfigManager;
import com.ralsadex.joylockscreen.notification.setting.NotificationSettingHelper;
import com.ralsadex.joylockscreen.notification.views.MyRecyclerView;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.view.IDisallowIntercept;
import com.ralsadex.joylockscreen.view.MyImageView;
import com.ralsadex.joylockscreen.view.chargingview.ads.IAdsShowListener;
import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewchange.SlideOffsets;
import com.ralsadex.joylockscreen.view.viewstate.ILockStateChange;
import com.ralsadex.joylockscreen.view.viewstate.LockState;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the posted notifications on the lock screen. Tapping one unlocks and opens it; its close
 * button dismisses it. Blacklisted packages are left out, and privacy protection hides the text.
 */
public class NotificationManager implements ILockStateChange, Subscriber<LockNotificationListenerService> {
    private final Context context;
    private final MyRecyclerView recyclerView;
    /**
     * Backing list of the adapter; only refresh changes it, always clearing it first.
     */
    private final List<StatusBarNotification> items = new ArrayList<>();
    private IDisallowIntercept disallowIntercept;
    private IAdsShowListener[] adsShowListeners;
    /**
     * True once the list has taken a drag in the current gesture; reset by onTouchDown and read by
     * onOutsideTouch.
     */
    private boolean touchHandled;

    private final IIViewChange viewChange = new IIViewChange() {
        @Override
        public void onSlideOffset(float offset) {
            SlideOffsets.slideUp(recyclerView, offset);
        }
    };

    public NotificationManager(Context context, MyRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        // The layout manager and adapter must be set before the refresh call below, which notifies
        // the adapter it fetches.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new NotificationAdapter());
        // A drag inside a list that can scroll belongs to the list, not to the lock's swipe.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only moves count, and only when the list can scroll one way or the other: a list
                // short enough to fit returns false for both directions and leaves the swipe to
                // the lock.
                if (e.getAction() == MotionEvent.ACTION_MOVE && disallowIntercept != null
                        && (rv.canScrollVertically(1) || rv.canScrollVertically(-1))) {
                    touchHandled = true;
                    disallowIntercept.disallowIntercept();
                }
                return false;
            }
        });
        // The service posts itself, so its class is the key; EventbusCenter matches the exact
        // class and delivers on the main thread, where refresh may touch the views.
        EventbusCenter.getInstance().register(LockNotificationListenerService.class, this);
        refresh();
    }

    public void setDisallowIntercept(IDisallowIntercept disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public void setAdsShowListeners(IAdsShowListener... listeners) {
        this.adsShowListeners = listeners;
    }

    public IIViewChange getViewChange() {
        return viewChange;
    }

    public void onTouchDown() {
        touchHandled = false;
    }

    public void setTouchHandled(boolean touchHandled) {
        this.touchHandled = touchHandled;
    }

    /**
     * A touch elsewhere on the lock stops a running fling of the list.
     */
    public void onOutsideTouch() {
        // Skipped while the list owns the gesture, so its own drag is not cut short.
        if (!touchHandled) {
            recyclerView.stopScroll();
        }
    }

    @Override
    public void onLockStateChanged(LockState lockState) {
        if (lockState == LockState.LOCK_STATE_NORMAL) {
            refresh();
        }
    }

    @Override
    public void onEvent(LockNotificationListenerService service) {
        refresh();
    }

    private void refresh() {
        items.clear();
        LockNotificationListenerService service = LockNotificationListenerService.getConnected();
        // Without a bound listener, or with notifications switched off in the settings, the list
        // stays empty and is hidden below.
        if (service != null && NotificationSettingHelper.getInstance().isNotificationEnabled()) {
            // A null blacklist lets every package through.
            List<String> blacklist = ServerConfigManager.getInstance().getNotificationList(2);
            try {
                for (StatusBarNotification sbn : service.getActiveNotifications()) {
                    // Only clearable entries are listed, so ongoing notifications do not appear.
                    if (sbn.isClearable() && (blacklist == null || !blacklist.contains(sbn.getPackageName()))) {
                        items.add(sbn);
                    }
                }
            } catch (Exception e) {
                // An exception part way keeps the entries gathered so far.
                LogUtils.e("NotificationManager", "refresh " + e);
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        // GONE rather than INVISIBLE, so an empty list takes no space in the layout.
        recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void open(final StatusBarNotification sbn) {
        // Read now so the callback below still has the intent after the unlock.
        final PendingIntent contentIntent = sbn.getNotification().contentIntent;
        // With no lock showing, requestUnlock succeeds at once and the intent is sent immediately;
        // when the user cancels or the unlock view is shown instead, nothing is sent and the tap
        // is not repeated later.
        LockManager.getInstance().requestUnlock(new IUnlockResultCallBack() {
            @Override
            public void onUnlockSuccess() {
                try {
                    // A notification without a content intent still unlocks but opens nothing.
                    if (contentIntent != null) {
                        contentIntent.send();
                    }
                } catch (PendingIntent.CanceledException e) {
                    LogUtils.e("NotificationManager", "open " + e);
                }
            }

            @Override
            public void onLockShown() {

            }

            @Override
            public void onUnlockCancel() {

            }
        });
    }

    private void dismiss(StatusBarNotification sbn) {
        LockNotificationListenerService service = LockNotificationListenerService.getConnected();
        // The row is not removed here: the service's removal callback posts on the event bus and
        // the resulting refresh drops it.
        if (service != null) {
            service.cancelNotification(sbn.getKey());
        }
    }

    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView text;
            final MyImageView close;

            Holder(LinearLayout row, TextView text, MyImageView close) {
                super(row);
                this.text = text;
                this.close = close;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Black at alpha 0x33 of 0xFF, about 20% opaque, behind the white text.
            row.setBackgroundColor(0x33000000);
            // 8 dp in pixels: at density 2.0 pad is 16, giving 32 px of left padding, 16 px
            // elsewhere and a 64 by 64 px close button.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(2 * pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            // Zero width with weight 1 lets the text take the room left after the fixed-size close
            // button.
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            MyImageView close = new MyImageView(context, null);
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            row.addView(close, new LinearLayout.LayoutParams(4 * pad, 4 * pad));
            return new Holder(row, text, close);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Listeners are set on every bind, so a recycled row acts on the notification it now
            // shows.
            final StatusBarNotification sbn = items.get(position);
            Bundle extras = sbn.getNotification().extras;
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence body = extras.getCharSequence(Notification.EXTRA_TEXT);
            boolean privacy = NotificationSettingHelper.getInstance().isPrivacyProtectionEnabled();
            // With privacy protection on, or no body text, only the title is shown; otherwise the
            // body follows on a second line.
            holder.text.setText(privacy || body == null ? String.valueOf(title) : title + "\n" + body);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(sbn);
                }
            });
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(sbn);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
