/*
 * Forwards removeDuplicate and updateData to whichever IPictorialDataState was set last. setState
 * must run before either call, because state starts out null.
 */
package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.List;

/**
 * Runs the merge steps of the state chosen for the current cache.
 */
class PictorialDataStateContext implements IPictorialDataOperation {
    private final PictorialDataManager manager;
    private IPictorialDataState state;

    PictorialDataStateContext(PictorialDataManager manager) {
        this.manager = manager;
    }

    void setState(IPictorialDataState state) {
        this.state = state;
        // Each new state gets the manager before any merge step can run on it.
        state.setContext(manager);
    }

    @Override
    public void removeDuplicate(List<PictorialData> datas) {
        state.removeDuplicate(datas);
    }

    @Override
    public void updateData(List<PictorialData> datas) {
        state.updateData(datas);
    }
}
