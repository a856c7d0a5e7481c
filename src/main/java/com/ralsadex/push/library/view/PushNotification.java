/*
 * handleMessageDelay checks the time window on the calling thread, waits on a main-thread Handler
 * until startShowTime, then starts a new thread that runs show. show posts the notification and
 * records a "show" entry with status 0; a message already past endShowTime is recorded with status
 * 2 and never posted. The notification id and the PendingIntent request code are both message.id,
 * so a later message with the same id replaces the earlier one.
 */
package com.ralsadex.push.library.view;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.ralsadex.push.library.log.LogService;
import com.ralsadex.push.library.net.NetworkManager;
import com.ralsadex.push.library.view.entity.Message;

/**
 * Shows a push message as a notification: title, content, its icon and big image, and the intent
 * a tap starts. A message is held back until its startShowTime and dropped after its
 * endShowTime.
 */
public class PushNotification {

    private static final String CHANNEL_ID = "push";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void handleMessageDelay(final Context context, final Message message) {
        long now = System.currentTimeMillis();
        // -1 means no end limit; otherwise, e.g., endShowTime 1000 at now 1001 drops the message.
        if (message.endShowTime != -1L && now > message.endShowTime) {
            LogService.LogReport.record(context, message.id, "show", 2);
            return;
        }
        // -1 or a start time already passed gives 0; e.g. startShowTime 5000 at now 2000 waits
        // 3000 ms.
        long delay = message.startShowTime == -1L ? 0 : Math.max(0, message.startShowTime - now);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay runs on the main looper, but show loads bitmaps over the network, so
                // the work moves to a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        show(context.getApplicationContext(), message);
                    }
                }).start();
            }
        }, delay);
    }

    /**
     * Loads the pictures over the network, so it runs off the main thread.
     */
    private void show(Context context, Message message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a channel is required; creating it again with the same id on each
            // show keeps one channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        // Falls back to a system icon when the app declares none; a message that is not clearable
        // stays ongoing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setAutoCancel(true)
                .setOngoing(!message.clearable)
                .setDefaults((message.ring ? NotificationCompat.DEFAULT_SOUND : 0)
                        | (message.vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0))
                .setVisibility(message.showOnLockScreen ? NotificationCompat.VISIBILITY_PUBLIC : NotificationCompat.VISIBILITY_PRIVATE);
        Bitmap largeIcon = NetworkManager.getInstance().loadPicture(message.iconUrl);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        Bitmap image = NetworkManager.getInstance().loadPicture(message.imageUrl);
        if (image != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(message.content));
        }
        // ACTION_OPEN_BROWSER opens message.url in a new task; every other action uses the
        // message's own startActivityIntent.
        Intent click = message.action == Message.ACTION_OPEN_BROWSER
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(message.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                : message.startActivityIntent;
        // ACTION_SHOW, or no intent at all, leaves the notification without a tap action;
        // FLAG_UPDATE_CURRENT refreshes the extras of a pending intent already made with the same
        // id.
        if (message.action != Message.ACTION_SHOW && click != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, message.id, click, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(message.id, builder.build());
        LogService.LogReport.record(context, message.id, "show", 0);
    }
}
