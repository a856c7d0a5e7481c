/*
 * Receives downstream Firebase messages and parses the JSON string stored under the data key
 * "data". It records receive and failure reports through LogService.LogReport. A successfully
 * built Message is passed to PushNotification for delayed display. The PushNotification is created
 * once in onCreate and reused for every message this service instance handles.
 */
package com.ralsadex.push.library.fcmwrapper;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralsadex.push.library.log.LogService;
import com.ralsadex.push.library.view.PushNotification;
import com.ralsadex.push.library.view.entity.Message;
import com.ralsadex.push.library.view.entity.MessageFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingServiceWrapper extends FirebaseMessagingService {

    private static final String TAG = FirebaseMessagingServiceWrapper.class.getName();

    private PushNotification pushNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        pushNotification = new PushNotification();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String messageInfo = "to:" + remoteMessage.getTo() + "\n" +
                "from:" + remoteMessage.getFrom() + "\n" +
                "messageId:" + remoteMessage.getMessageId() + "\n" +
                "messageType:" + remoteMessage.getMessageType() + "\n" +
                "sendTime:" + remoteMessage.getSentTime() + "\n" +
                "ttl:" + remoteMessage.getTtl() + "\n" +
                "collapseKey:" + remoteMessage.getCollapseKey() + "\n" +
                "data:" + remoteMessage.getData() + "\n";
        Log.i(TAG, "receive message: " + messageInfo);
        JSONObject obj = null;
        Message message;
        try {
            // The payload's "id" drives every report. When it is missing, optInt yields -1 and
            // LogReport.record sends nothing.
            obj = new JSONObject(remoteMessage.getData().get("data"));
            LogService.LogReport.record(this, obj.optInt("id", -1), "receive", -1);
            message = MessageFactory.message(this, obj);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "parse downstream message failed: " + Log.getStackTraceString(e));
            if (obj != null) {
                LogService.LogReport.record(this, obj.optInt("id", -1), "show", 3);
            }
            return;
        } catch (JSONException e) {
            Log.i(TAG, "parse downstream message failed: " + Log.getStackTraceString(e));
            if (obj != null) {
                LogService.LogReport.record(this, obj.optInt("id", -1), "show", 1);
            }
            return;
        } catch (Exception e) {
            Log.i(TAG, "parse downstream message failed:Exception==== "+e);
            return;
        }
        pushNotification.handleMessageDelay(this, message);
    }

}
