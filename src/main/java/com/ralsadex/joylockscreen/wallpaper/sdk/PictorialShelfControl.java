/*
 * Keeps the local pictorial store in line with the SDK shelf by listening for screen on/off events
 * through EventbusCenter. startSync subscribes and stopSync unsubscribes. On a screen-on event, at
 * most once per week, the shelf sync runs if the wallpaper switch is on, or stopSync runs if it is
 * off. The sync queries the SDK's shelf magazine IDs on a new thread. It wraps each non-empty ID
 * in a PictorialData and, 3 seconds later on the main thread, passes those items to
 * PictorialDataManager.deleteItems.
 */
package com.ralsadex.joylockscreen.wallpaper.sdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.common.eventbus.Subscriber;
import com.ralsadex.joylockscreen.notification.eventbusinfo.ScreenChangeInfo;
import com.ralsadex.joylockscreen.utils.HandlerUtils;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialDataManager;

import java.util.ArrayList;
import java.util.List;

public class PictorialShelfControl implements Subscriber {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private static final Long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Starting at 0 means the first screen-on event after launch always passes the one-week check.
     */
    private long lastSyncTime = 0L;

    private boolean syncing = false;

    private boolean subscribed = false;

    public static class PictorialShelfControlHolder {
        static PictorialShelfControl instance = new PictorialShelfControl();
    }

    private PictorialShelfControl() {
        syncing = false;
        subscribed = false;
    }

    public static PictorialShelfControl getInstance() {
        return PictorialShelfControlHolder.instance;
    }

    /**
     * 开始同步
     */
    public void startSync() {
        // The flag keeps repeated startSync calls from registering this subscriber more than once.
        if (!subscribed) {
            EventbusCenter.getInstance().register(ScreenChangeInfo.class, this);
            subscribed = true;
        }
    }

    /**
     * 停止同步
     */
    public void stopSync() {
        LogUtils.d("sdk_vlift", "PictorialShelfControl stopSync");
        // Unregisters even when not subscribed, and clears the flag so a later startSync can
        // register again.
        EventbusCenter.getInstance().unregister(ScreenChangeInfo.class, this);
        subscribed = false;
    }

    private void syncShelf() {
        if (!syncing) {
            syncing = true;
            // The SDK shelf query runs on a new thread rather than on the thread that delivered
            // the event.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<String> ids = PictorialSdkFacede.queryShelfMagazineId2();
                    LogUtils.logMessage("sdk_vlif", "1111 "
                            + new Gson().toJson(ids));
                    // A null or empty ID list ends the run with nothing deleted.
                    if (ids != null && !ids.isEmpty()) {
                        final List<PictorialData> items = new ArrayList<>(2);
                        for (String id : ids) {
                            if (!TextUtils.isEmpty(id)) {
                                items.add(new PictorialData.Builder()
                                        .setPicId(id)
                                        .build());
                            }
                        }
                        LogUtils.d("sdk_vlift", "syncPictorailShelf size = " + items.size());
                        if (!items.isEmpty()) {
                            // Deletion waits 3000 ms and then runs on the main thread, since
                            // PictorialDataManager is called there.
                            HandlerUtils.postDelayedToMain(new Runnable() {
                                @Override
                                public void run() {
                                    PictorialDataManager.getInstance().deleteItems(items, true);
                                }
                            }, 3 * 1000L);
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onEvent(Object eventInfo) {
        if (eventInfo instanceof ScreenChangeInfo) {
            ScreenChangeInfo info = (ScreenChangeInfo) eventInfo;
            if (info.isScreenOn()) {
                // With lastSyncTime at 1,000,000,000, a screen-on at 1,500,000,000 is skipped (gap
                // 500,000,000 ≤ 604,800,000), while one at 1,700,000,000 proceeds.
                if (System.currentTimeMillis() - lastSyncTime > ONE_WEEK_MILLIS) {
                    // The timestamp is set before the switch check, so a screen-on that only
                    // unsubscribes still starts a new one-week wait.
                    lastSyncTime = System.currentTimeMillis();
                    if (!PictorialSdkFacede.isWallpaperSwitchOn()) {
                        // After this no screen events arrive, so sync resumes only after another
                        // startSync call.
                        stopSync();
                    } else {
                        syncShelf();
                        syncing = false;
                    }
                }
            }
        }
    }
}
