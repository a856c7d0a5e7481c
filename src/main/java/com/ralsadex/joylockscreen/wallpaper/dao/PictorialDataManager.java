/*
 * Keeps in memory the picture list, the favourites list and their listeners, and acts as the
 * single shared entry point for loading and changing picture data. Loading goes through a chain of
 * handlers in the order memory, database, network, and each handler receives this manager.
 * Deletions and favourite changes update the in-memory lists first, then save the favourite IDs
 * and count to SpUtils, and then call PictorialSQLiteOpenHelper. Listeners receive cloned copies
 * of the list. The tag passed to a listener and its getListenerType value decide which listeners
 * are told about a change.
 */
package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictorialDataManager implements IPictorialDataManager {

    /**
     * Set only by initRequestChain; the three handler fields let methods below start a request
     * partway along the chain instead of at memory.
     */
    private HandlerRequest memoryRequest;
    private HandlerRequest dataBaseRequest;
    private HandlerRequest netWorkRequest;
    /**
     * Checked only by getLatestPictorialData2; resetDataRequested and refreshFromNetwork set it to
     * false, so the database load can run again.
     */
    private boolean isDataRequested;
    /**
     * 列表整体数据
     */
    private List<PictorialData> pictorialList = new ArrayList<>(60);
    /**
     * 返回内存数据列表
     */
    private List<PictorialData> returnList = new ArrayList<>(60);
    /**
     * 收藏数据列表
     */
    private List<PictorialData> collectionList = new ArrayList<>(30);
    /**
     * Holds the temporary listener that removeSdcardData creates, so that the listener can
     * unregister itself by reference.
     */
    private OnDataChangeListener sdcardScanListener;
    /**
     * 是否正在扫描sdcard删除的文件
     */
    private boolean isScanningSdCard = false;
    private List<OnDataChangeListener> dataChangeListeners = new ArrayList<>(3);
    private OnCollectionDataResultListener collectionResultListener;
    /**
     * Field initializers run in declaration order, so the three handler fields above already exist
     * when initRequestChain assigns them here.
     */
    private HandlerRequest handlerChain = initRequestChain();

    /**
     * 责任链初始化
     */
    private HandlerRequest initRequestChain() {
        //第一处理者：内存
        memoryRequest = new MemoryHandlerRequest();
        //第二处理者：数据库
        dataBaseRequest = new DataBaseHandlerRequest();
        //第三处理者：网络
        netWorkRequest = new NetWorkHandlerRequest();
        memoryRequest.setNextHandler(dataBaseRequest);
        dataBaseRequest.setNextHandler(netWorkRequest);
        return memoryRequest;
    }

    private PictorialDataManager() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * builds exactly one instance without explicit locking.
     */
    private static class PictorialDataManagerHolder {
        private static final PictorialDataManager instance = new PictorialDataManager();
    }

    void resetDataRequested() {
        this.isDataRequested = false;
    }

    public void setPictorialList(List<PictorialData> pictorialList) {
        this.pictorialList = pictorialList;
    }

    public static IPictorialDataManager getInstance() {
        return PictorialDataManagerHolder.instance;
    }

    List<OnDataChangeListener> getDataChangeListeners() {
        return dataChangeListeners;
    }

    /**
     * 增加数据变化监听
     */
    @Override
    public void addOnDataChangeListener2(final OnDataChangeListener listener) {
        // Duplicate registrations are ignored, so a listener is called at most once per
        // notification.
        if (!this.dataChangeListeners.contains(listener)) {
            LogUtils.d("0824", "onDataChangeListener add");
            this.dataChangeListeners.add(listener);
        }
    }

    /**
     * 移除数据变化监听
     */
    @Override
    public void removeOnDataChangeListener(OnDataChangeListener listener) {
        if (this.dataChangeListeners.contains(listener)) {
            this.dataChangeListeners.remove(listener);
        }
    }

    OnCollectionDataResultListener getCollectionResultListener() {
        return collectionResultListener;
    }

    /**
     * 添加收藏数据回调
     */
    @Override
    public void setCollectionResultListener(OnCollectionDataResultListener collectionResultListener) {
        this.collectionResultListener = collectionResultListener;
        // Registering a favourites callback at once starts a favourites request at the memory
        // handler, which receives this manager.
        requestFromMemory();
    }

    /**
     * 移除收藏数据回调
     */
    @Override
    public void removeCollectionResultListener(OnCollectionDataResultListener collectionResultListener) {
        // Clears the callback only when the passed listener is the registered one.
        if (this.collectionResultListener == collectionResultListener) {
            this.collectionResultListener = null;
        }
    }

    /**
     * 获取收藏的size
     */
    @Override
    public int getCollectionPictorialSize2() {
        // An empty in-memory favourites list is read as "not loaded yet", so the stored count is
        // returned. For example, with an empty list and a saved count of 5, the result is 5. After
        // real deletions, saveCollectionIds writes 0, so both sources agree.
        if (this.collectionList.size() == 0) {
            LogUtils.d( "0904","getCollectionPictorialSize() 取自SP");
            //mCollectionList还未初始化,就从sp中去读
            return SpUtils.getCollectionCount();
        } else {
            LogUtils.d( "0904","getCollectionPictorialSize() 取自内存");
            //先去除文件已不存在的收藏项
            removeDeletedCollectionItems(this.collectionList);
            return this.collectionList.size();
        }
    }

    /**
     * 去除SD卡中已经不存在的收藏项
     */
    private void removeDeletedCollectionItems(List<PictorialData> list) {
        // Missing entries are collected first and removed after the loop, because removing from a
        // list while the for-each loop walks it would throw ConcurrentModificationException.
        List<PictorialData> deletedItems = new ArrayList<>();
        for (PictorialData pictorial : list) {
            File file = new File(pictorial.getOriginPicPath());
            if (!file.exists()) {
                deletedItems.add(pictorial);
            }
        }
        if (deletedItems.size() > 0) {
            list.removeAll(deletedItems);
            //更新sp中的记录item个数
            saveCollectionIds();
        }
    }

    private void requestFromMemory() {
        memoryRequest.requestCollectionData(this);
    }

    /**
     * 通知所有数据更新监听
     */
    void notifyOnDataChangeListeners() {
        try {
            LogUtils.d("XDJ", "notifyOnDataChangeListenerList mOnDataChangeListenerList.szie()=" + this.dataChangeListeners.size());
            // The loop skips type-1 listeners, such as the temporary scan listener from
            // removeSdcardData. Each remaining listener gets the OFFSHELF tag. Because
            // getPictorialListCopy refills one shared list, every listener ends up holding the
            // same list object. An exception from one listener ends the loop for all listeners
            // after it.
            for (OnDataChangeListener onDataChangeListener : this.dataChangeListeners) {
                if (onDataChangeListener != null && onDataChangeListener.getListenerType() != 1) {
                    LogUtils.d("XDJ", "notifyOnDataChangeListenerList() onDataUpdate()");
                    onDataChangeListener.onDataUpdate(getPictorialListCopy(), RequestSource.OFFSHELF);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单个Item的收藏状态更新
     */
    @Override
    public void updateSingleCollectionItem(PictorialData data, boolean isCollected) {

        LogUtils.d("XDJ", "notifyUpdateSingleCollectionItem() isCollected=" + isCollected);

        // indexOf matches by equals. The flag is set on the instance stored in pictorialList,
        // while collectionList receives the passed object, which may be a different but equal
        // instance.
        int index = this.pictorialList.indexOf(data);
        if (index == -1) {
            LogUtils.e("XDJ", "notifyUpdateSingleCollectionItem() error-> data不存在于mList中");
            return;
        }
        this.pictorialList.get(index).isCollected = isCollected;
        if (isCollected) {
            if (!this.collectionList.contains(data)) {
                this.collectionList.add(data);
            }
        } else {
            if (this.collectionList.contains(data)) {
                this.collectionList.remove(data);
            }
        }
        //保存ID的list和item个数进SP
        saveCollectionIds();
        //更新数据库收藏字段
        PictorialSQLiteOpenHelper.getInstance().updateCollected(data, isCollected);
    }

    private void saveCollectionIds() {
        //保存ID的list和item个数进SP
        List<String> ids = new ArrayList<>(this.collectionList.size());
        for (PictorialData data : this.collectionList) {
            ids.add(data.getPicID());
        }
        SpUtils.saveCollectionCount(this.collectionList.size());
        SpUtils.setDataList("pictorial_collection_id_list", ids);
    }

    private void notifyCollectionResultListener() {
        if (this.collectionResultListener != null) {
            this.collectionResultListener.onCollectionDataResult(this.collectionList);
        }
    }

    /**
     * 删除收藏项
     */
    @Override
    public void deleteCollectionItems(List<PictorialData> pictorialDatas) {
        LogUtils.d("XDJ", "notifyDeleteCollectionItems pictorialDatas.size()=" + pictorialDatas.size());
        // Deleting favourites only unmarks the items and leaves them in the main list. No listener
        // is notified here.
        for (PictorialData data : pictorialDatas) {
            this.collectionList.remove(data);
        }
        //更新mList中对应项的收藏状态
        for (int i = 0; i < pictorialDatas.size(); i++) {
            // Each lookup scans the list twice, once for contains and once for indexOf. Items
            // missing from the main list are skipped rather than failing.
            if (this.pictorialList.contains(pictorialDatas.get(i))) {
                this.pictorialList.get(this.pictorialList.indexOf(pictorialDatas.get(i))).isCollected = false;
            }
        }
        //保存ID的list和item个数进SP
        saveCollectionIds();
        PictorialSQLiteOpenHelper.getInstance().updateCollectionItems(pictorialDatas);
    }

    /**
     * 删除item
     *
     * @param isOffshelf    是否是下架操作
     */
    @Override
    public void deleteSingleItem(PictorialData pictorialData, boolean isOffshelf) {
        if (pictorialData == null) {
            LogUtils.e("XDJ", "notifyDeleteSingleItem pictorialData==null");
            return;
        }
        this.pictorialList.remove(pictorialData);
        // Removes by equals, so a clone of a collected item is also taken out of
        // collectionList.
        if (this.collectionList.remove(pictorialData)) {
            saveCollectionIds();
        }
        // An off-shelf removal notifies every non-type-1 listener and the favourites callback. An
        // ordinary removal notifies only type-3 listeners, with the MEMORY tag.
        if (isOffshelf) {
            //下架操作是通知所有数据监听
            notifyOnDataChangeListeners();
            notifyCollectionResultListener();
        } else {
            for (OnDataChangeListener onDataChangeListener : this.dataChangeListeners) {
                if (onDataChangeListener != null && onDataChangeListener.getListenerType() == 3) {
                    onDataChangeListener.onDataUpdate(getPictorialListCopy(), RequestSource.MEMORY);
                }
            }
        }
        PictorialSQLiteOpenHelper.getInstance().deleteItem(pictorialData);
    }

    /**
     * SD卡数据被删除时的处理
     * 重新从数据库加载数据，把ID列表存进SP，再通知所有数据监听
     */
    @Override
    public void removeSdcardData() {
        LogUtils.e("ylk", "PictorialDataManager notifySDcardDataRemove()");
        LogUtils.d("XDJ", "notifySDcardDataRemove:isScanningSdCard" + isScanningSdCard);
        // While a scan is pending, further calls do nothing. The flag is cleared only when a
        // DATABASE-tagged update reaches the temporary listener.
        if (!isScanningSdCard) {
            isScanningSdCard = true;
            sdcardScanListener = new OnDataChangeListener() {

                @Override
                public void onDataUpdate(List<PictorialData> pictorialList, RequestSource requestSource) {
                    LogUtils.d("XDJ", "onDataUpdate()");
                    // Updates with any other tag are ignored, so the listener stays registered
                    // until the database reload reports back. It then unregisters itself, saves
                    // the reloaded IDs under "pictorial_id_list" and notifies the remaining
                    // listeners.
                    if (requestSource == RequestSource.DATABASE) {
                        removeOnDataChangeListener(sdcardScanListener);
                        List<String> ids = new ArrayList<>(60);
                        for (PictorialData data : pictorialList) {
                            ids.add(data.getPicID());
                        }
                        SpUtils.setDataList("pictorial_id_list", ids);
                        notifyOnDataChangeListeners();
                        isScanningSdCard = false;
                        LogUtils.d("XDJ", "notifySDcardDataRemove() finished...");
                    }
                }

                @Override
                public int getListenerType() {
                    return 1;
                }
            };
            addOnDataChangeListener2(sdcardScanListener);
            LogUtils.e("ylk", "notifySDcardDataRemove:addOnDataChangeListener()");
            // The request starts at the database handler, skipping the memory handler.
            dataBaseRequest.requestNormalData(this);
            LogUtils.e("ylk", "notifySDcardDataRemove:requestData()");
        }

    }

    @Override
    public void deleteItems(List<PictorialData> pictorialDatas, boolean isOffshelf) {
        LogUtils.d("XDJ", "PictorialDataManager notifyDeleteItems() pictorialDatas.size()=" + (pictorialDatas == null ? 0 : pictorialDatas.size()) + ",isOffshelf=" + isOffshelf);
        if (pictorialDatas == null) {
            LogUtils.e("XDJ", "notifyDeleteSingleItem pictorialDatas==null");
            return;
        }
        // The copy keeps the items even if the caller passed one of this manager's own lists,
        // which the removeAll calls below would empty. The database delete still gets the full
        // set.
        List<PictorialData> omitList = new ArrayList<>(pictorialDatas);
        pictorialList.removeAll(omitList);
        if (collectionList.removeAll(omitList)) {
            saveCollectionIds();
        }
        // Unlike deleteSingleItem, a non-off-shelf delete here notifies no listener.
        if (isOffshelf) {
            //下架操作是通知所有数据监听
            notifyOnDataChangeListeners();
            notifyCollectionResultListener();
        }
        PictorialSQLiteOpenHelper.getInstance().deleteItems(omitList);
    }

    @Override
    public List<PictorialData> getPictorialList() {
        // Returns the live list, not a copy. Changes made by the caller affect the manager's state
        // directly.
        return this.pictorialList;
    }

    List<PictorialData> getCollectionList() {
        return this.collectionList;
    }

    /**
     * 获取最新数据，内存为空时从数据库加载
     */
    @Override
    public List<PictorialData> getLatestPictorialData2() {
        LogUtils.e("ylk", "getLatestPictorialData() mList.size()=" + this.pictorialList.size());
        // A database load is started only when memory is empty and the flag is false. The copy is
        // returned immediately, so it may still be empty.
        if (this.pictorialList.size() == 0 && !this.isDataRequested) {
            LogUtils.e("ylk", "getLatestPictorialData() mList.size()==0  mDataBaseHandlerRequest.requestData()");
            dataBaseRequest.requestNormalData(this);
        }
        return getPictorialListCopy();
    }

    /**
     * 不带局部刷新功能的网络请求接口
     */
    @Override
    public void requestNetworkData() {
        netWorkRequest.requestNormalData(this);
    }

    List<PictorialData> getPictorialListCopy() {
        // The same list object is cleared and refilled on every call, so a list returned earlier
        // changes when this runs again. If a clone fails, the list keeps only the items copied
        // before the failure.
        returnList.clear();
        try{
            for (PictorialData data : this.pictorialList) {
                returnList.add(data.clone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * 直接从网络请求数据
     */
    @Override
    public void refreshFromNetwork() {
        this.isDataRequested = false;
        ((NetWorkHandlerRequest) this.netWorkRequest).requestNetworkData(this);
    }

    /**
     * 过滤SD卡中已不存在的item
     * 1.遍历传入的list查询文件是否在SD卡中存在
     * 2.从内存的数据列表和收藏列表中去除不存在的项
     * 3.删除数据库数据和缓存
     */
    List<PictorialData> filterSdcardDeletedItems(List<PictorialData> pictorialList) {
        List<PictorialData> deletedItems = new ArrayList<>();
        // A file check failing for an item (for example, file name missing from disk) marks it as
        // deleted. With 10 items and 2 missing, 8 remain in both the passed list and the main
        // list.
        for (PictorialData pictorial : pictorialList) {
            File file = new File(pictorial.getOriginPicPath());
            if (!file.exists()) {
                deletedItems.add(pictorial);
            }
        }
        if (deletedItems.size() > 0) {
            //删除内存中收藏item
            pictorialList.removeAll(deletedItems);
            this.pictorialList.removeAll(deletedItems);
            this.collectionList.removeAll(deletedItems);
            //更新sp中的记录item个数
            saveCollectionIds();
            LogUtils.d("XDJ", "filterSDdeleteItems() mDelteList.size()=" + deletedItems.size());
            if (deletedItems.size() > 0) {
                //删除数据库数据和缓存
                deleteItems(deletedItems, false);
            }
        }
        // Returns the manager's own list, not the filtered argument.
        return this.pictorialList;
    }
}
