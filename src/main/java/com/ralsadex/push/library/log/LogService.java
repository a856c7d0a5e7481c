/*
 * Sends push event reports (message id, type, status) to the push server off the main thread.
 * Callers use LogReport.record, which drops reports with id -1 and otherwise starts this service
 * with the values as extras. Each start is queued to a ServiceHandler on a private HandlerThread.
 * The handler builds a PushLogEntity using the default FirebaseApp's application ID and posts it
 * through NetworkManager.pushLog.
 */
package com.ralsadex.push.library.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.ralsadex.push.library.net.NetworkManager;
import com.ralsadex.push.library.net.entity.PushLogEntity;

/**
 * Started service that handles each report on its own HandlerThread, one at a time, in start
 * order, and stops itself once the last started report is handled.
 */
public class LogService extends Service {

    private static final String TAG = LogService.class.getName();

    /**
     * One Intent object is shared by all log calls. Each call replaces its messageId, type and
     * status extras before starting the service.
     */
    private static Intent basket;

    private volatile Looper mServiceLooper;

    private volatile ServiceHandler mServiceHandler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // The start ID travels in arg1 so handleMessage can pass it to stopSelf after the report
        // is sent.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // Not sticky: if the process is killed, the service is not recreated to finish pending
        // reports.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the worker thread, and messages still queued are dropped.
        mServiceLooper.quit();
    }

    @WorkerThread
    private void onHandleIntent(Intent intent) {
        int messageId = intent.getIntExtra("messageId", -1);
        String type = intent.getStringExtra("type");
        int status = intent.getIntExtra("status", -1);
        PushLogEntity.Builder builder = new PushLogEntity.Builder();
        builder.messageId(messageId)
                .type(type)
                .status(status)
                .appId(FirebaseApp.getInstance().getOptions().getApplicationId())
                .extra(this);
        NetworkManager.getInstance().pushLog(builder.build());
    }

    static void log(Context context, int messageId, String type, int status) {
        if (basket == null) {
            basket = new Intent();
            basket.setClass(context.getApplicationContext(), LogService.class);
        }
        basket.putExtra("messageId", messageId)
                .putExtra("type", type)
                .putExtra("status", status);
        context.startService(basket);
    }

    public static class LogReport {

        public static void record(Context context, int messageId, String type, int status) {
            if (messageId != -1) {
                Log.i("info","type = "+type+" ,status = "+status);
                LogService.log(context, messageId, type, status);
            }
        }

    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogService.this.onHandleIntent((Intent) msg.obj);
            // stopSelf(startId) stops the service only if no later start has arrived, so a burst
            // of reports is all handled before the service ends.
            stopSelf(msg.arg1);
        }

    }

}
