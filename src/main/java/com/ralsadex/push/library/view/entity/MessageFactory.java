/*
 * Creates the right message class for a JSON payload: protocolVersion 1 gives Message, 2 gives
 * MessageV2, and any other value, or a missing one read as -1, throws IllegalArgumentException
 * carrying the JSON text. The chosen object then fills itself through parse.
 */
package com.ralsadex.push.library.view.entity;

import android.content.Context;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFactory {

    @NonNull
    public static Message message(Context context, @NonNull JSONObject jsonObject) throws JSONException, IllegalArgumentException {
        int version = jsonObject.optInt("protocolVersion", Message.INVALID_ID);
        Message message;
        switch (version) {
            case Message.MESSAGE_VERSION:
                message = new Message();
                break;
            case MessageV2.MESSAGE_VERSION:
                message = new MessageV2();
                break;
            default:
                throw new IllegalArgumentException("unsupported message version : " + jsonObject.toString());
        }
        message.parse(context, jsonObject);
        return message;
    }
}
