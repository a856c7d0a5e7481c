/*
 * Wraps each setting in a typed getter and setter over one PrefHelper key with a fixed default, so
 * the defaults live here rather than in callers. Some getters derive their value instead of
 * storing it: getSwitchMode reads the update frequency, and isWallpaperUpdateDisabled is the
 * inverse of auto switch. Empty unlock types and wallpaper paths become "swipe" and null. Lists
 * are stored as JSON text through Gson.
 */
package com.ralsadex.joylockscreen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.joylockscreen.data.PrefHelper;
import com.ralsadex.joylockscreen.data.PrefInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock screen settings and state, all kept in PrefInstance's preference file. The Context
 * parameters some callers pass are accepted for their form; the file is the same.
 */
public final class SpUtils {
    private SpUtils() {
    }

    /**
     * Fetched on every call rather than cached, so each access uses whichever helper PrefInstance
     * holds at that moment.
     */
    private static PrefHelper pref() {
        return PrefInstance.getInstance().getPrefHelper();
    }

    // ---- switches ----

    public static boolean getJoyLockSwitch(Context context) {
        // Off until set; ApplyPermissionService only prompts for permissions while this is true.
        return pref().getBoolean("joy_lock_switch", false);
    }

    public static void setJoyLockSwitch(Context context, boolean on) {
        pref().putBoolean("joy_lock_switch", on);
    }

    public static boolean isLockServiceEnabled(Context context) {
        return pref().getBoolean("lock_service_enabled", false);
    }

    public static void setLockServiceEnabled(Context context, boolean enabled) {
        pref().putBoolean("lock_service_enabled", enabled);
    }

    /**
     * Read-only here: no setter in this class writes this key.
     */
    public static boolean isTrackerLockDisabledByServer(Context context) {
        return pref().getBoolean("tracker_lock_disabled_by_server", false);
    }

    public static boolean isStartByTracker() {
        return pref().getBoolean("start_by_tracker", false);
    }

    public static void setStartByTracker(boolean startByTracker) {
        pref().putBoolean("start_by_tracker", startByTracker);
    }

    public static long getLastGuideTime() {
        return pref().getLong("last_guide_time", 0);
    }

    public static void setLastGuideTime(long time) {
        pref().putLong("last_guide_time", time);
    }

    /**
     * "swipe" unlocks at the end of the swipe, "slider" asks for the slider after it.
     */
    public static String getUnlockType(Context context) {
        // A missing or empty value falls back to "swipe", so callers never receive null or an
        // empty type.
        String type = pref().getString("unlock_type");
        return TextUtils.isEmpty(type) ? "swipe" : type;
    }

    public static boolean isUnlockReportEnabled(Context context) {
        return pref().getBoolean("unlock_report_enabled", true);
    }

    public static boolean isChargingViewEnabled() {
        return pref().getBoolean("charging_view_enabled", true);
    }

    public static boolean isCloseScreenSaver() {
        return pref().getBoolean("close_screen_saver", false);
    }

    public static boolean isCallWithoutLock() {
        return pref().getBoolean("call_without_lock", false);
    }

    public static boolean isNetworkDataEnabled() {
        return pref().getBoolean("network_data_enabled", true);
    }

    public static void setNetworkDataEnabled(boolean enabled) {
        pref().putBoolean("network_data_enabled", enabled);
    }

    // ---- day and report bookkeeping ----

    public static void setNewDay(boolean newDay) {
        // Write-only here: no getter in this class reads this flag.
        pref().putBoolean("new_day", newDay);
    }

    public static long getLastDay() {
        // Holds the yyyyMMdd stamp written by AppUtil.isNewDay; the default 0 never equals a real
        // day.
        return pref().getLong("last_day", 0);
    }

    public static void setLastDay(long day) {
        pref().putLong("last_day", day);
    }

    public static long getLastReportTime() {
        return pref().getLong("last_report_time", 0);
    }

    public static void setLastReportTime(long time) {
        pref().putLong("last_report_time", time);
    }

    // ---- wallpaper and pictorial ----

    public static String getWallpaperPath(Context context) {
        String path = pref().getString("wallpaper_path");
        // A missing value and an empty one both map to null, so callers test only one case;
        // storing "" therefore reads back as no custom wallpaper.
        return TextUtils.isEmpty(path) ? null : path;
    }

    public static void setWallpaperPath(Context context, String path) {
        pref().putString("wallpaper_path", path);
    }

    /**
     * 0 changes the picture on every screen-off, 1 every 15 minutes, 2 every hour, other values
     * every 3 hours.
     */
    public static int getWallpaperUpdateFrequency() {
        // Defaults to 2 (hourly) and returns any stored value unchecked, so callers that index by
        // it must clamp it, as PictorialActivity does.
        return pref().getInt("wallpaper_update_frequency", 2);
    }

    public static void setWallpaperUpdateFrequency(int frequency) {
        pref().putInt("wallpaper_update_frequency", frequency);
    }

    public static int getSwitchMode() {
        // Same key as the update frequency: storing 1 makes both getters return 1 (15 minutes).
        return getWallpaperUpdateFrequency();
    }

    public static boolean isPictorialEnabled() {
        // Defaults to on; PreviewActivity turns it off when a custom picture is applied.
        return pref().getBoolean("pictorial_enabled", true);
    }

    public static void setPictorialEnabled(boolean enabled) {
        pref().putBoolean("pictorial_enabled", enabled);
    }

    public static boolean isPictorialAutoSwitch() {
        return pref().getBoolean("pictorial_auto_switch", true);
    }

    public static void setPictorialAutoSwitch(boolean auto) {
        pref().putBoolean("pictorial_auto_switch", auto);
    }

    /**
     * The wallpaper stays on the shown picture while auto switching is paused.
     */
    public static boolean isWallpaperUpdateDisabled() {
        // Derived, not stored: turning auto switch off in PictorialActivity makes this return
        // true.
        return !isPictorialAutoSwitch();
    }

    public static boolean isPictorialManuallySelected() {
        return pref().getBoolean("pictorial_manually_selected", false);
    }

    public static void setPictorialManuallySelected(boolean selected) {
        pref().putBoolean("pictorial_manually_selected", selected);
    }

    public static int getPictorialIndex() {
        // Defaults to 0 and is not range-checked here, so a stale value can exceed a shorter list.
        return pref().getInt("pictorial_index", 0);
    }

    public static void savePictorialIndex(int index) {
        pref().putInt("pictorial_index", index);
    }

    public static boolean isFirstEnterPictorial() {
        return pref().getBoolean("first_enter_pictorial", true);
    }

    public static void setFirstEnterPictorial(boolean first) {
        pref().putBoolean("first_enter_pictorial", first);
    }

    public static String getSubscribeJson() {
        // Returns the stored text as is, with no parsing or fallback, unlike getDataList.
        return pref().getString("subscribe_json");
    }

    public static boolean needInitDefaultPictorial() {
        return pref().getBoolean("need_init_default_pictorial", true);
    }

    public static void setNeedInitDefaultPictorial(boolean need) {
        pref().putBoolean("need_init_default_pictorial", need);
    }

    public static boolean hasPictorialData() {
        return pref().getBoolean("has_pictorial_data", false);
    }

    public static void setHasPictorialData(boolean has) {
        pref().putBoolean("has_pictorial_data", has);
    }

    public static boolean isDataObtained() {
        return pref().getBoolean("data_obtained", false);
    }

    public static void setDataObtained(boolean obtained) {
        pref().putBoolean("data_obtained", obtained);
    }

    public static int getCollectionCount() {
        return pref().getInt("collection_count", 0);
    }

    public static void saveCollectionCount(int count) {
        pref().putInt("collection_count", count);
    }

    /**
     * Lists are stored as JSON arrays. A missing key gives a new empty, modifiable list.
     */
    public static <T> List<T> getDataList(String key, Class<T> clazz) {
        String json = pref().getString(key);
        // Empty text skips parsing, and text that is not a JSON array makes the parser return
        // null; either way the caller gets a new empty ArrayList. For example, "[1,2]" with
        // Integer.class gives [1, 2], while "{}" gives [].
        List<T> list = TextUtils.isEmpty(json) ? null : JSONParserUtil.parseJsonArray(json, clazz);
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> void setDataList(String key, List<T> list) {
        // A null list is stored as the text "null", which getDataList turns back into an empty
        // list.
        pref().putString(key, new Gson().toJson(list));
    }
}
