/*
 * Serves a pictorial list and keeps it in step with PictorialDataManager by registering itself as
 * that manager's data change listener at construction. The list is filled from
 * getLatestPictorialData2 whenever it is read while empty. It is replaced by a copy of each list
 * the manager pushes, after which every change listener is told.
 */
package com.ralsadex.joylockscreen.wallpaper;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.dao.OnDataChangeListener;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialDataManager;
import com.ralsadex.joylockscreen.wallpaper.dao.RequestSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides PictorialDataManager's list. The first read loads it from the database when memory is
 * empty; every data update is passed on to the change listeners.
 */
public class DefaultPictorialProvider implements IPictorialProvider, OnDataChangeListener {
    private final List<IPictorialChange> listeners = new ArrayList<>(1);
    private List<PictorialData> pictorialList = new ArrayList<>();

    public DefaultPictorialProvider() {
        PictorialDataManager.getInstance().addOnDataChangeListener2(this);
    }

    @Override
    public List<PictorialData> getPictorialList() {
        // An empty list is reloaded on every read, so a provider that stays empty keeps asking the
        // manager.
        if (pictorialList.isEmpty()) {
            pictorialList = new ArrayList<>(PictorialDataManager.getInstance().getLatestPictorialData2());
        }
        return pictorialList;
    }

    @Override
    public void addChangeListener(IPictorialChange listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onDataUpdate(List<PictorialData> list, RequestSource requestSource) {
        // A copy, so later changes to the list the manager passed in do not alter this one before
        // the next update.
        pictorialList = new ArrayList<>(list);
        for (IPictorialChange listener : listeners) {
            listener.onPictorialChanged();
        }
    }

    @Override
    public int getListenerType() {
        return 3;
    }
}
