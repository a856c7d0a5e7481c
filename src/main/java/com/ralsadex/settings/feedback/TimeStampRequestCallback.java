/*
 * Sets FeedbackActivity's timestamp in seconds and then calls the activity's
 * loadFinishedListener.inflateContent, which starts the upload. A usable reply has status "0" and
 * non-empty data, which is Base64-decoded, AES-decrypted and parsed into TimeStampInfo.DataBody,
 * and its timestamp is used. A transport failure, an empty body, another status or a JSON parse
 * error falls back to local time, for example 12,345,678 ms becomes 12,345 s. When the listener is
 * null, no timestamp is set and no upload starts.
 */
package com.ralsadex.settings.feedback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.net.core.service.connect.Callback;
import com.net.core.unit.AESUtil;
import com.net.core.unit.Base64Utils;
import com.ralsadex.settings.network.TimeStampInfo;

import java.io.IOException;

import okhttp3.Call;

class TimeStampRequestCallback implements Callback {
    /**
     * Must be set before either callback runs, because every path reads it.
     */
    FeedbackActivity activity;

    @Override
    public void onFailure(Call call, IOException e) {
        if(activity.loadFinishedListener != null) {
            activity.setTimestamp(System.currentTimeMillis() / 1000);
            activity.loadFinishedListener.inflateContent();
        }
    }

    @Override
    public void onResponse(Call call, String response) throws IOException {
        try {
            // An empty response falls back to local time in seconds before returning.
            if (TextUtils.isEmpty(response)) {
                if(activity.loadFinishedListener != null) {
                    activity.setTimestamp(System.currentTimeMillis() / 1000);
                    activity.loadFinishedListener.inflateContent();
                }
                return;
            }
            activity.timeStampInfo = JSON.parseObject(response, TimeStampInfo.class);
            // Status is compared as the string "0"; any other status leaves dataBody unset, and
            // the code below then falls back to local time.
            if ("0".equals(activity.timeStampInfo.status) && !TextUtils.isEmpty(activity.timeStampInfo.data)) {
                byte[] bytes = AESUtil.decrypt2(Base64Utils.decodeBase64(activity.timeStampInfo.data), AESUtil.AES_DECRYPT_KEY);
                String decrypted = new String(bytes);
                activity.timeStampInfo.dataBody = JSON.parseObject(decrypted, TimeStampInfo.DataBody.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(activity.loadFinishedListener != null) {
            // The server timestamp is used only when a DataBody was parsed; otherwise local time
            // in seconds is used.
            if (activity.timeStampInfo != null && activity.timeStampInfo.dataBody != null) {
                activity.setTimestamp(activity.timeStampInfo.dataBody.timestamp);
            } else {
                // no timestamp from the server, fall back to local time
                activity.setTimestamp(System.currentTimeMillis() / 1000);
            }
            activity.loadFinishedListener.inflateContent();
        }
    }
}
