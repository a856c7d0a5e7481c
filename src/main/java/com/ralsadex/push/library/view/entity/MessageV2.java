/*
 * Message variant for protocol version 2, where the JSON activity key holds an object describing
 * the click Intent rather than a class name; only Intent resolution and toString differ from
 * Message.
 */
package com.ralsadex.push.library.view.entity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class MessageV2 extends Message {

    static final int MESSAGE_VERSION = 2;

    @Override
    public String toString() {
        return "MessageV2{} " + super.toString();
    }

    /**
     * Builds the Intent from the activity object: an optional action, a package defaulting to this
     * app's own, an optional class name that makes it an explicit component, non-empty categories,
     * and extras turned into strings. If activity is absent or not an object, the app's launch
     * Intent is used instead. Unlike the base version, activityExtras is not copied in.
     */
    @Override
    protected Intent resolveStartActivityIntent(Context context, JSONObject jsonObject) {
        Intent intent = new Intent();
        JSONObject activity = jsonObject.optJSONObject("activity");
        if (activity != null) {
            String action = activity.optString("action");
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }

            String targetPackage = activity.optString("targetPackageName", "");
            if (TextUtils.isEmpty(targetPackage)) {
                targetPackage = context.getPackageName();
            }
            intent.setPackage(targetPackage);

            String targetClassName = activity.optString("className", "");
            if (!TextUtils.isEmpty(targetClassName)) {
                intent.setComponent(new ComponentName(targetPackage, targetClassName));
            }

            JSONArray categories = activity.optJSONArray("categories");
            if (categories != null) {
                for (int index = 0; index < categories.length(); ++index) {
                    String category = categories.optString(index);
                    if (!TextUtils.isEmpty(category)) {
                        intent.addCategory(category);
                    }
                }
            }

            JSONObject extras = activity.optJSONObject("extras");
            if (extras != null) {
                Iterator<String> iterator = extras.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = extras.optString(key, "");
                    intent.putExtra(key, value);
                }
            }
        } else {
            intent = createLaunchIntent(context);
        }
        // Applied after both branches, replacing any flags the launch Intent carried.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
