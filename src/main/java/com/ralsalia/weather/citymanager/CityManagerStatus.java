/*
 * Holds the city manager's mode and drag flags as static mutable fields that CityManagerAdapter
 * and RecyItemTouchHelperCallback both read and write. Since the fields are static, they are
 * shared by every adapter and callback instance.
 */
package com.ralsalia.weather.citymanager;

public class CityManagerStatus{
    /**
     * 初始状态
     */
    public static int STATUS_NONE = -1;
    /**
     * 编辑状态
     */
    public static int STATUS_EDIT = 0;
    /**
     * 排序状态
     */
    public static int STATUS_SORT = 1;
    /**
     * 排序是否保存了的标志
     */
    public static boolean sortSaved = false;
    /**
     * -1 means no item is selected; the adapter resets the sort handle's scale only in that case.
     */
    public static int selectedPosition = -1;
    public static int currentStatus = STATUS_NONE;
    /**
     * Set when the sort handle is touched and cleared when a drag returns to idle; a long-press
     * drag starts only while it is true.
     */
    public static boolean dragReady = false;
    /**
     * 显示【+】的最大城市数
     */
    public static int maxCityCount = 6;
    public static String SHOW_DELETE = "CONFIRM";
    public static String HIDE_DELETE = "NORMAL";
    public static String SHOW_EDIT_BUTTONS = "EDIT";
    public static String HIDE_EDIT_BUTTONS = "NOEDIT";

    public CityManagerStatus(){

    }
}
