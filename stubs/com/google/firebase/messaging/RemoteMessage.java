/*
 * Stand-in for Firebase's RemoteMessage (not served): one downstream message and its data.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RemoteMessage {
    private final String from;
    private final String to;
    private final Map<String, String> data;
    /**
     * The id and sent time are made here when the object is built; the real class reads both from
     * the delivered message.
     */
    private final String messageId = UUID.randomUUID().toString();
    private final long sentTime = System.currentTimeMillis();

    public RemoteMessage(String from, String to, Map<String, String> data) {
        this.from = from;
        this.to = to;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return null;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getTtl() {
        return 0;
    }

    public String getCollapseKey() {
        return null;
    }
}
