/*
 * Declares the pictorial data operations: registering data change and collection result listeners,
 * reading the pictorial list and latest data, updating or deleting collected and stored items,
 * clearing storage data, and starting network requests or refreshes.
 */
package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.List;

/**
 * The pictorial data kept in memory, the database and fetched from the network.
 */
public interface IPictorialDataManager {
    /**
     * DefaultPictorialProvider registers itself through this to receive onDataUpdate calls.
     */
    void addOnDataChangeListener2(OnDataChangeListener listener);

    void removeOnDataChangeListener(OnDataChangeListener listener);

    void setCollectionResultListener(OnCollectionDataResultListener listener);

    void removeCollectionResultListener(OnCollectionDataResultListener listener);

    int getCollectionPictorialSize2();

    void updateSingleCollectionItem(PictorialData data, boolean isCollected);

    void deleteCollectionItems(List<PictorialData> pictorialDatas);

    void deleteSingleItem(PictorialData pictorialData, boolean isOffshelf);

    void removeSdcardData();

    void deleteItems(List<PictorialData> pictorialDatas, boolean isOffshelf);

    List<PictorialData> getPictorialList();

    List<PictorialData> getLatestPictorialData2();

    void requestNetworkData();

    void refreshFromNetwork();
}
