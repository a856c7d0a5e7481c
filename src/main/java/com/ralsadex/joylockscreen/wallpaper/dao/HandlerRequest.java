/*
 * Base node of a chain of data sources: each node implements requests for normal and collection
 * data, and can pass a request to the node set with setNextHandler. Subclasses share two helpers:
 * one pushes fresh copies of the manager's list to listeners, and one filters a batch through the
 * manager while reporting failures as statistics events.
 */
package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsalia.spacebase.stats.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据请求处理链中的一个节点
 */
public abstract class HandlerRequest {
    public final String TAG = "XDJ";

    private HandlerRequest nextHandler;

    public void setNextHandler(HandlerRequest nextHandler) {
        this.nextHandler = nextHandler;
    }

    public abstract void requestNormalData(PictorialDataManager manager);

    public abstract void requestCollectionData(PictorialDataManager manager);

    /**
     * 按照请求顺序传递给下一个节点，并请求数据
     */
    public void dispatchRequest(PictorialDataManager manager, RequestType type) {
        // Only forwards and never handles the request itself; the last node ends the chain
        // silently, and any other request type is ignored.
        if (nextHandler == null) {
            return;
        }
        if (type == RequestType.NORMAL_DATA) {
            nextHandler.requestNormalData(manager);
        } else if (type == RequestType.COLLECTION_DATA) {
            nextHandler.requestCollectionData(manager);
        }
    }

    /**
     * Hands a copy of the memory list to every data listener. The listeners are iterated over a
     * copy, because a listener may remove itself.
     */
    protected void notifyDataChange(PictorialDataManager manager, RequestSource source) {
        for (OnDataChangeListener listener : new ArrayList<>(manager.getDataChangeListeners())) {
            if (listener != null) {
                listener.onDataUpdate(manager.getPictorialListCopy(), source);
            }
        }
    }

    public void saveDatas(PictorialDataManager manager, List<PictorialData> datas) {

        try {
            manager.filterSdcardDeletedItems(datas);

        } catch (Exception e) {
            // Any exception is swallowed and recorded as an event named from its message.
            StatisticManager.getInstance().onEvent("error " + e.getMessage());
        }

    }

}
