/*
 * Handles the result of the notification package request. On success it logs the list sizes,
 * stores the fetch time in preferences and passes the data to the manager to cache and persist. On
 * failure it only logs.
 */
package com.ralsadex.joylockscreen.config;

import com.ralsadex.joylockscreen.data.PrefInstance;
import com.ralsadex.joylockscreen.http.HttpManager;
import com.ralsadex.joylockscreen.utils.LogUtils;

class NotificationPkgsResultCallback implements HttpManager.ResultCallback {
    ServerConfigManager manager;
    @Override
    public void onSuccess(Object info) {
        handleNotificationPkgsResult((NotificationPkgsData) info);
    }

    public void handleNotificationPkgsResult(NotificationPkgsData info) {
        LogUtils.i("sjh5", "onSuccess info = " + info);
        // Sizes are logged only when info and all four lists are non-null, so size() is never
        // called on a null list.
        if (null != info) {
            if (null != info.whitelist && null != info.blacklist && null != info.pushlist && null != info.sensitivelist) {
                LogUtils.i("sjh5",  " whitelist size=" + info.whitelist.size() + " blacklist size=" + info.blacklist.size() + " pushlist size=" + info.pushlist.size() + " sensitivelist size=" + info.sensitivelist.size());
            }
        }
        // This runs even when info is null, so the timestamp is updated and null is handed to the
        // manager.
        PrefInstance.getInstance().getPrefHelper().putLong("get_notification_pkg_moment", System.currentTimeMillis());
        manager.saveNotificationPkgsData(info);
    }

    @Override
    public void onFail(int failCode, Throwable throwable) {
        LogUtils.e("sjh5", "onFail failCode:" + failCode + "  Throwable:" + throwable);
    }

}
