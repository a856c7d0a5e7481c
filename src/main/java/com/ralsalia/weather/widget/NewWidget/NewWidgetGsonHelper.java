/*
 * Keeps lists of widget ids as JSON arrays in shared preferences, one list per key. Callers read a
 * list with getWidgetIds, change it and write it back with saveWidgetIds; addWidgetId does that
 * read, append and write in one call.
 */
package com.ralsalia.weather.widget.NewWidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NewWidgetGsonHelper {
    /**
     * Appends even if the id is already listed, so duplicates can be stored.
     */
    public static void addWidgetId(Context context, String key, int appWidgetId) {
        Gson gson = new Gson();
        String gsonList = SharePreferenceUtils.getInstance().getString2(context, key, "");
        ArrayList<Integer> widgetList = new ArrayList<>();
        if (!TextUtils.isEmpty(gsonList)) {
            Type type = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            widgetList = gson.fromJson(gsonList, type);
        }
        widgetList.add(appWidgetId);
        gsonList = gson.toJson(widgetList);
        SharePreferenceUtils.getInstance().putString(context, key, gsonList);
        Log.d("", "insertWidgetTypeListWithID: ");
    }

    /**
     * A missing or empty stored value gives a new empty list, so callers can add to it directly.
     */
    public static ArrayList<Integer> getWidgetIds(Context context, String key) {
        Gson gson = new Gson();
        String gsonList = SharePreferenceUtils.getInstance().getString2(context, key, "");
        ArrayList<Integer> widgetList = new ArrayList<>();
        if (!TextUtils.isEmpty(gsonList)) {
            Type type = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            widgetList = gson.fromJson(gsonList, type);
        }
        return widgetList;
    }

    /**
     * A null list is ignored and the stored value is kept.
     */
    public static void saveWidgetIds(Context context, String key, ArrayList<Integer> widgetIds) {
        Gson gson = new Gson();
        String gsonList;
        if (widgetIds != null) {
            gsonList = gson.toJson(widgetIds);
            SharePreferenceUtils.getInstance().putString(context, key, gsonList);
        }
    }
}
