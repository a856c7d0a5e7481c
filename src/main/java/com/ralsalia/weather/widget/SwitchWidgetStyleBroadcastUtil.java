package com.ralsalia.weather.widget;

public class SwitchWidgetStyleBroadcastUtil {


    /**
     * One constant per widget size and style: two for 2x2, three for 4x1 and three for 4x2.
     */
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


}
