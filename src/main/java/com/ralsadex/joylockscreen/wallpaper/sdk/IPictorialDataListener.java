package com.ralsadex.joylockscreen.wallpaper.sdk;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.List;

/**
 * Results of obtainContent, on the main thread. Item paths are relative to getDownloadPath.
 */
public interface IPictorialDataListener {
    void onDataSuccess(List<PictorialData> datas);

    void onDataFailed(int errorCode);
}
