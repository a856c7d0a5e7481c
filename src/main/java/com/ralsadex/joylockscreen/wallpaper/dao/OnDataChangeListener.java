package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.List;

public interface OnDataChangeListener {
    void onDataUpdate(List<PictorialData> pictorialList, RequestSource requestSource);

    /**
     * 1 is skipped by the off-shelf broadcast, 3 also hears single deletes.
     */
    int getListenerType();
}
