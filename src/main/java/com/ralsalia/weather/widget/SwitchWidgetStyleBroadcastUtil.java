/*
 * Records which style each placed widget uses by keeping widget ids in one stored list per size
 * and type. The list keys are derived from the enum names. Choosing a style for an id adds it to
 * that style's list and removes it from the other lists of the same size. The second overload
 * applies the choice to every placed widget of a provider.
 */
package com.ralsalia.weather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.ralsalia.weather.widget.NewWidget.NewWidgetGsonHelper;

import java.util.ArrayList;

public class SwitchWidgetStyleBroadcastUtil {


    public enum WidgetSelectType {
        SWITCH_2X2_TYPE_1,
        SWITCH_2X2_TYPE_2,
        SWITCH_4X1_TYPE_1,
        SWITCH_4X1_TYPE_2,
        SWITCH_4X1_TYPE_3,
        SWITCH_4X2_TYPE_1,
        SWITCH_4X2_TYPE_2,
        SWITCH_4X2_TYPE_3
    }

    /**
     * Records the ids in the chosen style's list (SWITCH_4X1_TYPE_2 keeps "widget_4x1_type2_list")
     * and takes them out of the other lists of the same size.
     */
    public static void saveWidgetStyle(Context context, WidgetSelectType widgetStyle, int... appWidgetIds) {
        // Characters 7 to 9 of the name are the size: SWITCH_4X2_TYPE_3 gives "4X2", lowercased to
        // "4x2".
        String size = widgetStyle.name().substring(7, 10).toLowerCase();
        for (WidgetSelectType type : WidgetSelectType.values()) {
            // The first ten characters, such as "SWITCH_4X2", limit the loop to the three styles
            // of the same size.
            if (!type.name().startsWith(widgetStyle.name().substring(0, 10))) {
                continue;
            }
            // The last character of the name is the type number.
            String key = "widget_" + size + "_type" + type.name().charAt(type.name().length() - 1) + "_list";
            ArrayList<Integer> ids = NewWidgetGsonHelper.getWidgetIds(context, key);
            for (int id : appWidgetIds) {
                // This removes by Integer object, not by index; removing before adding keeps each
                // id at most once, so passing 5 twice still leaves a single 5 in the chosen list.
                ids.remove(Integer.valueOf(id));
                if (type == widgetStyle) {
                    ids.add(id);
                }
            }
            // Each list of this size is written back, even when no id was given and nothing
            // changed.
            NewWidgetGsonHelper.saveWidgetIds(context, key, ids);
        }
    }

    /**
     * Moves every placed widget of the provider to the chosen style.
     */
    public static void saveWidgetStyle(Context context, WidgetSelectType widgetStyle, Class<?> provider) {
        // With no placed widgets the id array is empty, and the lists are saved back unchanged.
        saveWidgetStyle(context, widgetStyle,
                AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider)));
    }
}
