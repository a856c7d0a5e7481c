/*
 * Holds one push notification message: its text, sound, vibration and lock-screen options, a
 * display window, click behaviour and extra key-value data. parse fills the fields from a JSON
 * object, applying defaults for missing keys, and ends by building the Intent to start when the
 * notification is clicked. resolveStartActivityIntent is the hook a subclass overrides to read a
 * different activity format. The object moves between components as a Parcelable, so writeToParcel
 * and the Parcel constructor must handle the same fields in the same order.
 */
package com.ralsadex.push.library.view.entity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers read and write the public fields directly; both maps start empty so writeToParcel can
 * call size() on them even if parse never ran.
 */
@Keep
public class Message implements Parcelable {

    /**
     * Possible values of the action field; parse stores whatever integer the JSON carries without
     * checking it against these.
     */
    public static final int ACTION_CUSTOM = 0;
    public static final int ACTION_OPEN_APP = 1;
    public static final int ACTION_OPEN_BROWSER = 2;
    public static final int ACTION_SHOW = 3;

    /**
     * INVALID_ID is the id stored when the JSON has no id, and MessageFactory's fallback version,
     * which matches none of its cases; MESSAGE_VERSION is the protocolVersion MessageFactory maps
     * to this class.
     */
    static final public int INVALID_ID = -1;
    static final int MESSAGE_VERSION = 1;

    /**
     * Boxed so it can be null before parse runs; writeValue and readValue carry a null through the
     * Parcel.
     */
    public Integer id;
    public String title;  // notification 通知栏标题
    public String content; // push arrives and Notification时显示在通知栏的内容；
    public boolean ring = true; // Notification 到达时是否有声音（默认有）
    public boolean vibrate = true; // Notification 到达时是否有振动（默认有）
    public boolean clearable = true; // Notification 到达时是否可清除（默认有）
    public int action = ACTION_OPEN_APP; // Notification被点击后的操作，详见ACTION_ *
    public int protocolVersion = -1; // 消息版本号
    public boolean nonWifiConfirm = false; // 非wifi下是否需要请求确认
    /**
     * Show window bounds, treated as milliseconds by applyTimezoneOffset; -1 means no bound.
     */
    public long startShowTime = -1L;
    public long endShowTime = -1L;
    public String activity; // Notification被点击后要打开的Activity名
    public Map<String, String> activityExtras = new HashMap<>(); // 启动Activity需要的Extras
    public String url; // Notification被点击后要打开的网址
    public Map<String, String> customData = new HashMap<>(); // Notification被点击后透传的额外数据
    public String level; // push 消息优先级
    public boolean showOnLockScreen; // 是否在锁屏状态下有横幅提示框
    public String iconUrl;
    public String imageUrl;
    public Intent startActivityIntent;

    public Message() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; each map comes as an entry
     * count followed by alternating key and value strings, and each boolean comes from one byte
     * where non-zero means true.
     */
    protected Message(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        content = in.readString();
        ring = in.readByte() != 0;
        vibrate = in.readByte() != 0;
        clearable = in.readByte() != 0;
        action = in.readInt();
        protocolVersion = in.readInt();
        nonWifiConfirm = in.readByte() != 0;
        startShowTime = in.readLong();
        endShowTime = in.readLong();
        activity = in.readString();
        int extrasLen = in.readInt();
        activityExtras = new HashMap<>(extrasLen);
        for (int i = 0; i < extrasLen; i++) {
            String key = in.readString();
            String value = in.readString();
            activityExtras.put(key, value);
        }
        url = in.readString();
        int customDataLen = in.readInt();
        customData = new HashMap<>(customDataLen);
        for (int i = 0; i < customDataLen; i++) {
            String key = in.readString();
            String value = in.readString();
            customData.put(key, value);
        }
        level = in.readString();
        showOnLockScreen = in.readByte() != 0;
        iconUrl = in.readString();
        imageUrl = in.readString();
        startActivityIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", ring=" + ring +
                ", vibrate=" + vibrate +
                ", clearable=" + clearable +
                ", action=" + action +
                ", protocolVersion=" + protocolVersion +
                ", nonWifiConfirm=" + nonWifiConfirm +
                ", startShowTime=" + startShowTime +
                ", endShowTime=" + endShowTime +
                ", activity='" + activity + '\'' +
                ", activityExtras=" + activityExtras +
                ", url='" + url + '\'' +
                ", customData=" + customData +
                ", level='" + level + '\'' +
                ", showOnLockScreen=" + showOnLockScreen +
                ", iconUrl='" + iconUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", startActivityIntent=" + startActivityIntent +
                '}';
    }

    /**
     * Treats the value as local wall-clock time and converts it to UTC by subtracting the default
     * zone's offset at that instant: in a zone at UTC+1 (offset 3,600,000 ms), 1,000,000,000
     * becomes 996,400,000. The -1 sentinel is returned unchanged so "not set" survives.
     */
    private long applyTimezoneOffset(long time) {
        if (time == -1L) {
            return time;
        }
        long offset = TimeZone.getDefault().getOffset(time);
        return time - offset;
    }

    /**
     * activityExtras must be filled before resolveStartActivityIntent runs, because the base
     * version copies that map into the Intent. The maps are added to, not cleared, so entries from
     * an earlier parse remain.
     */
    protected void parse(Context context, JSONObject jsonObject) {
        id = jsonObject.optInt("id", INVALID_ID);
        title = jsonObject.optString("title", "");
        content = jsonObject.optString("content", "");
        ring = jsonObject.optBoolean("ring", true);
        vibrate = jsonObject.optBoolean("vibrate", true);
        clearable = jsonObject.optBoolean("clearable", true);
        action = jsonObject.optInt("action", ACTION_OPEN_APP);
        // When reached through MessageFactory the key is always present, since a missing version
        // is rejected there.
        protocolVersion = jsonObject.optInt("protocolVersion", 1);
        nonWifiConfirm = jsonObject.optBoolean("nonWifiConfirm", false);
        startShowTime = applyTimezoneOffset(jsonObject.optLong("startShowTime", -1L));
        endShowTime = applyTimezoneOffset(jsonObject.optLong("endShowTime", -1L));
        url = jsonObject.optString("url", "");
        parseIntoMap(customData, jsonObject, "customData");
        // showOnLockScreen defaults to true here although the field's own initial value is false;
        // the image URL is read from the key imgUrl.
        level = jsonObject.optString("level", "app");
        showOnLockScreen = jsonObject.optBoolean("showOnLockScreen", true);
        iconUrl = jsonObject.optString("iconUrl", "");
        imageUrl = jsonObject.optString("imgUrl", "");
        parseIntoMap(activityExtras, jsonObject, "activityExtras");
        activity = jsonObject.optString("activity", "");
        startActivityIntent = resolveStartActivityIntent(context, jsonObject);
    }

    /**
     * Copies the JSON object under key into map, turning each value into a string with optString,
     * so a number 5 is stored as "5". The value may be a nested object or a string holding JSON
     * text: getJSONObject throws on the string form and the catch parses the text instead. If
     * neither works the stack trace is printed and the map is left unchanged; a missing key also
     * leaves it untouched.
     */
    void parseIntoMap(Map<String, String> map, JSONObject jsonObject, String key) {
        if (jsonObject.has(key)) {
            try {
                JSONObject env = jsonObject.getJSONObject(key);
                Iterator<String> iterator = env.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    String v = env.optString(k, "");
                    map.put(k, v);
                }
            } catch (final JSONException e) {
                try {
                    String customDataStr = jsonObject.getString(key);
                    JSONObject custom = new JSONObject(customDataStr);
                    Iterator<String> iterator = custom.keys();
                    while (iterator.hasNext()) {
                        String k = iterator.next();
                        String v = custom.optString(k, "");
                        map.put(k, v);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * With no activity name the app's launch Intent is used, otherwise an explicit Intent to that
     * class inside the app's own package. Every activityExtras entry is then added as a String
     * extra.
     */
    protected Intent resolveStartActivityIntent(Context context, JSONObject jsonObject) {
        Intent intent;
        String targetActivity = jsonObject.optString("activity", "");
        if (TextUtils.isEmpty(targetActivity)) {
            intent = createLaunchIntent(context);
        } else {
            intent = createExplicitIntent(context.getPackageName(), targetActivity);
        }
        for (Map.Entry<String, String> entry : this.activityExtras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }

    /**
     * Uses the PackageManager's launch Intent for this app and replaces its flags, so the activity
     * starts in a new task and an instance already on top is reused.
     */
    Intent createLaunchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The class name goes into the ComponentName as given, so it must be fully qualified.
     */
    Intent createExplicitIntent(String targetPackage, String targetActivity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(targetPackage, targetActivity));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Every category in the list is added; setting the package, when one is given, limits
     * resolution to that app.
     */
    Intent createImplicitIntent(String targetPackage, String action, List<String> categories) {
        Intent intent = new Intent();
        intent.setAction(action);
        for (String category : categories) {
            intent.addCategory(category);
        }
        resolveIntentPackage(intent, targetPackage);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void resolveIntentPackage(Intent intent, String targetPackage) {
        if (!TextUtils.isEmpty(targetPackage)) {
            intent.setPackage(targetPackage);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the format the Parcel constructor reads back, so adding or moving a field
     * means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeByte((byte) (ring ? 1 : 0));
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeByte((byte) (clearable ? 1 : 0));
        dest.writeInt(action);
        dest.writeInt(protocolVersion);
        dest.writeByte((byte) (nonWifiConfirm ? 1 : 0));
        dest.writeLong(startShowTime);
        dest.writeLong(endShowTime);
        dest.writeString(activity);
        dest.writeInt(activityExtras.size());
        for (Map.Entry<String, String> entry : activityExtras.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(url);
        dest.writeInt(customData.size());
        for (Map.Entry<String, String> entry : customData.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(level);
        dest.writeByte((byte) (showOnLockScreen ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        dest.writeParcelable(startActivityIntent, flags);
    }
}
