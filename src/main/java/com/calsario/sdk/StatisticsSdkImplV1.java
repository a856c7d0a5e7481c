/*
 * Singleton that turns foreground and background transitions and custom events into JSON EventBean
 * rows stored in EventsDB, and starts an upload once the stored total reaches a size threshold.
 * Every public entry point posts its work through ThreadManager, and inForeground,
 * foregroundStartTime and lastEndTime are touched only inside those posted tasks. onForeground
 * opens a page session and, on a first resume, may emit an app_session event for the previous
 * launch from start and end times kept in SharedPreferences; onBackground closes the page session.
 * countForegroundAlive and countBackgroundAlive keep a per-day counter in preferences, capped at
 * three events per UTC day.
 */
package com.calsario.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calsario.sdk.api.IStatisticsSdk;
import com.calsario.sdk.db.EventsDB;
import com.calsario.sdk.model.AttrBean;
import com.calsario.sdk.model.EventBean;
import com.calsario.sdk.service.BackgroundAliveBroadcast;
import com.calsario.sdk.service.CloudService;
import com.calsario.sdk.service.UploadJob;
import com.calsario.sdk.tools.LogUtils;
import com.calsario.sdk.tools.SPUtils;
import com.calsario.sdk.tools.ThreadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class StatisticsSdkImplV1 implements IStatisticsSdk {

    /**
     * reportAppSession counts a new launch only when more than 5000 ms have passed since both the
     * stored launch start and the stored last background time.
     */
    private static final long sessionTimeoutMillis = TimeUnit.SECONDS.toMillis(5);
    private static final long maxSessionMillis = TimeUnit.HOURS.toMillis(6);

    /**
     * Counter for debug log lines only, shared by session events and custom events.
     */
    private static int insertCount = 0;

    private long foregroundStartTime = 0L;
    private boolean inForeground = false;
    private long lastEndTime = 0L;

    /**
     * The instance is created the first time getInstance touches this holder class.
     */
    public static class StatisticsHandlerHodler {
        static StatisticsSdkImplV1 instance = new StatisticsSdkImplV1();
    }

    private StatisticsSdkImplV1() {

    }

    public static StatisticsSdkImplV1 getInstance() {
        return StatisticsHandlerHodler.instance;
    }


    public void onForeground(final Context context, final boolean recordEvents) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                // Further resumes without a pause in between are ignored, so the session keeps the
                // first start time.
                if (!inForeground) {
                    inForeground = true;
                    foregroundStartTime = System.currentTimeMillis();
                    // Only a first resume from StatisticsSdk reaches the launch check.
                    if (recordEvents){
                        reportAppSession(context);
                    }
                }
            }
        });
    }

    public void onBackground(final Context context,final String simpleName ) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                // A pause with no open session does nothing.
                if (inForeground) {
                    inForeground = false;
                    if (StatisticsSdk.recordEvents){
                        //做录制
                        saveSessionEvent(context,simpleName);
                    }
                    lastEndTime = System.currentTimeMillis();
                    // Persisted so reportAppSession can measure the previous launch, even after
                    // the process restarts.
                    SPUtils.putLong(context,"KEY_STATISTICS_DEVICE_END_UP_TIME",lastEndTime);

                }
            }
        });
    }

    public void recordEvent(final String name, final HashMap<String, String> values) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                saveEvent(name,values);
            }
        });
    }

    /**
     * Event is named after the activity and stamped with the session start; e.g. resumed at 1000
     * and paused at 4000 gives start_time 1000 and end_time 4000.
     */
    private void saveSessionEvent(Context context,String simpleName) {
        List<AttrBean> attrBeans = new ArrayList<>();

        attrBeans.add(new AttrBean("start_time", String.valueOf(foregroundStartTime)));
        attrBeans.add(new AttrBean("end_time", String.valueOf(System.currentTimeMillis())));

        EventBean eventBean = new EventBean(simpleName, String.valueOf(foregroundStartTime), attrBeans);

        Gson gson = new Gson();
        String json = gson.toJson(eventBean);

        EventsDB.EventBeansByAddWapper eventBeansByAddWapper = EventsDB.getInstance().addEvent(json, foregroundStartTime);

        if (StatisticsSdk.debuggable){
            // 正式版本不用打印
            LogUtils.log("statistics sdk events insert count" + (++insertCount) + " json :" + json);
        }

        // events 总大小超过阈值（默认40k）时触发上传
        String s = CloudService.getConfig(context, "statistics_upload_size_threshold", "" + 40*1024);
        // The cloud config overrides the 40 KiB default (40960 bytes); an unparsable value leaves
        // length at 40960.
        long length = 40*1024;
        try {
            length = Long.parseLong(s);
        } catch (Exception e) {
        }

        // totalBytes is the stored total reported by addEvent after this insert; reaching the
        // limit starts an upload.
        if (eventBeansByAddWapper.totalBytes >= length) {
            UploadJob.upload(context, null, null, true);

            if (StatisticsSdk.debuggable) {
                LogUtils.log("statistics sdk events 大于 "+length+" 开始触发上传");
            }
        }

    }

    /**
     * Flattens the map into attributes in HashMap iteration order (none for a null map), stamps
     * the event with the current time, stores it and applies the same size threshold as
     * saveSessionEvent.
     */
    private void saveEvent(String name, HashMap<String, String> values){
        List<AttrBean> attrBeans = new ArrayList<>();
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                attrBeans.add(new AttrBean(entry.getKey(), entry.getValue()));
            }
        }
        long nowTime = System.currentTimeMillis();
        EventBean eventBean = new EventBean(name, String.valueOf(nowTime), attrBeans);

        Gson gson = new Gson();
        String json = gson.toJson(eventBean);
        //1. 保存数据 到 DB
        EventsDB.EventBeansByAddWapper eventsLengthWapper = EventsDB.getInstance().addEvent(json, nowTime);

        // events 总大小超过阈值（默认40k）时触发上传
        String s = CloudService.getConfig(StatisticsSdk.appContext, "statistics_upload_size_threshold", "" + 40*1024);
        long length = 40*1024;
        try {
            length = Long.parseLong(s);
        } catch (Exception e) {
        }

        if (eventsLengthWapper.totalBytes >= length) {
            // Uses the application context from StatisticsSdk because this path takes no context
            // parameter.
            UploadJob.upload(StatisticsSdk.appContext, null, null, true);

            if (StatisticsSdk.debuggable) {
                LogUtils.log("statistics sdk events 大于 "+length+" 开始触发上传");
            }
        }

        if (StatisticsSdk.debuggable) {
            // 正式版本不用打印
            LogUtils.log("statistics sdk events insert count" + (++insertCount) + " json :" + json);
        }
    }


    //如果会话间隔时间超过5s，则算一次启动
    private void reportAppSession(Context context) {
        // With nothing stored both values are 0, so the five-second test passes; e.g. start
        // 100000, end 160000 and now 163000 fail it because only 3000 ms passed since the end, so
        // the earlier launch simply continues.
        long now = System.currentTimeMillis();

        long startlong = SPUtils.getLong(context,"KEY_STATISTICS_DEVICE_START_UP_TIME",0l);
        long endlong = SPUtils.getLong(context,"KEY_STATISTICS_DEVICE_END_UP_TIME",0l);

        //距上次结束和上次开始都超过五秒
        if ((now-endlong>sessionTimeoutMillis)&&(now-startlong>sessionTimeoutMillis)){
            // startlong 0 means no earlier launch was stored, so only the new start time is saved.
            if (startlong>0){
                //录制上次活动事件
                HashMap<String,String> values = new HashMap<>();
                values.put("start_time",String.valueOf(startlong));
                long period = endlong-startlong;
                // duration is added only when the end comes after the start, e.g. start 100000 and
                // end 160000 give 60000; if the last background predates that start, only
                // start_time is sent.
                if ((endlong>0)&&(period>0)&&(endlong>0)){
                    values.put("end_time",String.valueOf(endlong));
                    values.put("duration",String.valueOf(period));
                }

                // recordEvent queues the save as a further ThreadManager task rather than saving
                // inline.
                recordEvent("app_session", values);
            }
            //保存当前时间为本次启动时间
            SPUtils.putLong(context,"KEY_STATISTICS_DEVICE_START_UP_TIME",now);
        }
    }


    /**
     * The preference holds a yyyyMMdd date, a bar and a count. A same-day count of 3 or more stops
     * here, a different day resets the count to 0 before the increment, and a value that does not
     * split into two parts is treated as count 0 and overwritten.
     */
    public void countForegroundAlive(final Context context) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                String alive = SPUtils.getString(context, "FOREGROUP_TIMES", "");
                String date = getTodayString();

                if (!TextUtils.isEmpty(alive)) {
                    String[] vs = alive.split("\\|");

                    int ft = 0;
                    if (vs.length == 2) {
                        String savedDate = vs[0];
                        try {
                            // An unparsable count stays 0 and is overwritten with 1.
                            ft = Integer.parseInt(vs[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (date.equals(savedDate)) {
                            if (ft >= 3) {
                                //今天的次数已经达到三次
                                return;
                            }
                        } else {
                            ft = 0;
                        }
                    }

                    // e.g. a same-day count of 2 becomes 3 and one more event is recorded; the
                    // next call that day returns early.
                    ft++;
                    String result = date + "|" + ft;

                    SPUtils.putString(context, "FOREGROUP_TIMES", result);

                    StatisticsSdkImplV1.getInstance().recordEvent("foreground_alive", null);
                } else {
                    String foreground = date + "|" + 1;

                    SPUtils.putString(context, "FOREGROUP_TIMES", foreground);

                    StatisticsSdkImplV1.getInstance().recordEvent("foreground_alive", null);
                }
            }
        });
    }

    /**
     * Formatted in UTC, so the three-per-day limits roll over at UTC midnight rather than local
     * midnight.
     */
    public static String getTodayString() {
        String FORMAT_YYYYMMDD = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YYYYMMDD);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Same counter scheme as countForegroundAlive under its own key, except that scheduleNextDay
     * is called on every path, including the capped one.
     */
    public void countBackgroundAlive(final Context context) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                String alive = SPUtils.getString(context, "BACKGROUND_TIMES", "");
                String date = getTodayString();

                if (!TextUtils.isEmpty(alive)) {
                    String[] vs = alive.split("\\|");

                    int ft = 0;
                    if (vs.length == 2) {
                        String savedDate = vs[0];
                        try {
                            ft = Integer.parseInt(vs[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (date.equals(savedDate)) {
                            if (ft >= 3) {
                                //今天的次数已经达到三次
                                BackgroundAliveBroadcast.scheduleNextDay(context);
                                return;
                            }
                        } else {
                            ft = 0;
                        }
                    }

                    ft++;
                    String result = date + "|" + ft;

                    SPUtils.putString(context, "BACKGROUND_TIMES", result);

                    StatisticsSdkImplV1.getInstance().recordEvent("background_alive", null);
                    BackgroundAliveBroadcast.scheduleNextDay(context);
                } else {
                    String foreground = date + "|" + 1;

                    SPUtils.putString(context, "BACKGROUND_TIMES", foreground);

                    StatisticsSdkImplV1.getInstance().recordEvent("background_alive", null);
                    BackgroundAliveBroadcast.scheduleNextDay(context);
                }
            }
        });

    }
}
