/*
 * Declares the style operations the pick screen calls on "use": two 2x2 variants taking only the
 * widget id, and three each for 4x1 and 4x2 that also take a source flag string and a boolean.
 */
package com.ralsalia.weather.widget.WidgetPresent;

public interface ISelectWidget {
    void applyType2x2One(int appWidgetId);

    void apply4x1TypeOne(int appWidgetId, String flag, boolean yellow);

    void applyType2x2Two(int appWidgetId);

    void apply4x1TypeTwo(int appWidgetId, String flag, boolean yellow);

    void apply4x1TypeThree(int appWidgetId, String flag, boolean yellow);

    void apply4x2TypeOne(int appWidgetId, String flag, boolean yellow);

    void apply4x2TypeTwo(int appWidgetId, String flag, boolean yellow);

    void apply4x2TypeThree(int appWidgetId, String flag, boolean yellow);
}
