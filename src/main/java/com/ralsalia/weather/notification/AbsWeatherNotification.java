/*
 * Base for weather notifications whose content is a RemoteViews layout built from data of type T.
 * The constructor captures the application context, resources and the temperature unit, then
 * inflates the layout named by the subclass. build2 refreshes the unit and hands off to the
 * subclass's createNotification. The subclass usually starts from createBuilder, which in turn
 * pulls the click and delete PendingIntents from the subclass hooks. The other helpers wrap common
 * RemoteViews calls and build broadcast or activity PendingIntents that carry a statistic event
 * name.
 */
package com.ralsalia.weather.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.widget.RemoteViews;

import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.receiver.NotificationReceiver;
import com.ralsalia.weather.util.WeatherUtil;

public abstract class AbsWeatherNotification<T> {

    protected Context context;
    protected T data;
    protected RemoteViews remoteViews;
    /**
     * True when WeatherUtil reports Celsius; read at construction and again in build2.
     */
    protected boolean unitC;
    protected Resources resources;

    public AbsWeatherNotification(T data) {
        context = WeatherApplication.getContext();
        resources = context.getResources();
        unitC = WeatherUtil.isUnitC(context);
        this.data = data;
        // getLayoutId runs inside the super constructor, before subclass field initializers, so an
        // override must not read subclass instance fields.
        remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
    }

    protected abstract int getNotificationId();

    protected abstract int getLayoutId();

    protected abstract Notification createNotification(NotificationManager notificationManager);

    protected abstract PendingIntent getDeleteIntent();

    protected abstract PendingIntent getContentIntent();

    protected void setBackgroundResource(RemoteViews remoteViews, int viewId, int id) {
        // setInt calls the named View method by name on the remote side, so the method must be one
        // that View allows RemoteViews to call.
        remoteViews.setInt(viewId, "setBackgroundResource", id);
    }

    protected void setBackgroundColor(RemoteViews remoteViews, int viewId, int color) {
        remoteViews.setInt(viewId, "setBackgroundColor", color);
    }

    /**
     * Public entry point; createNotification then builds with the refreshed unitC.
     */
    public Notification build2(NotificationManager notificationManager) {
        //重新读取温度单位设置
        unitC = WeatherUtil.isUnitC(context);
        return createNotification(notificationManager);
    }

    protected PendingIntent createStatisticBroadcast(int requestCode, String event) {
        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT", event);
        // With FLAG_UPDATE_CURRENT, an equal intent with the same requestCode reuses the existing
        // PendingIntent and replaces its extras, so distinct request codes keep different
        // notifications' events apart.
        return PendingIntent.getBroadcast(context, requestCode,
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent createActivityPendingIntent(Class<? extends Activity> targetActivity, int requestCode, String event) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra("com.ralsalia.weather.extra.EXTRA_NOTIFICATION_CLICK_EVENT", event);
        // NEW_TASK with CLEAR_TASK wipes the existing task so the target activity starts as its
        // root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected Notification.Builder createBuilder(NotificationManager notificationManager,
                                                 String channelId, String channelName, int smallIcon) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // 第三个参数importance适用于8.0及以上设备
            // 8.0及以上必须通过通知渠道创建通知
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW);
            // 新建通知使用对应渠道id创建
            builder = new Notification.Builder(context, channelId);
            // 创建Channel
            notificationManager.createNotificationChannel(channel);
        } else {
            builder = new Notification.Builder(context);
        }

        // Low priority governs before API 26; from 26 the channel's IMPORTANCE_LOW applies
        // instead.
        builder.setPriority(Notification.PRIORITY_LOW);
        builder.setSmallIcon(smallIcon);
        // Calling these hooks here means subclasses must be able to produce their intents whenever
        // a builder is created.
        builder.setContentIntent(getContentIntent());//点击通知需要做的操作
        builder.setDeleteIntent(getDeleteIntent());//清除通知需要做的操作
        return builder;
    }

}
