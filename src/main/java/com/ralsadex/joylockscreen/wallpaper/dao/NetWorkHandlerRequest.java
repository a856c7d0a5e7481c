/*
 * Chain node that fetches pictures through the network SDK facade and merges them into the
 * manager's list, the local id list and the SQLite table. A normal-data request registers a
 * single, lazily created listener and then asks the facade for content. The merge happens later,
 * in the success callback. Collection requests do nothing here, and this node does not forward
 * requests to the next handler.
 */
package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.utils.CollectionUtil;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.sdk.IPictorialDataListener;
import com.ralsadex.joylockscreen.wallpaper.sdk.PictorialSdkFacede;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NetWorkHandlerRequest extends HandlerRequest {
    private final String TAG2 = "ylk";
    private boolean isRequesting = false;
    private IPictorialDataListener dataListener;
    PictorialDataStateContext stateContext;

    @Override
    public void requestNormalData(final PictorialDataManager manager) {
        LogUtils.a(TAG2, "requestData: NetWorkHandlerRequest");
        // 从网络取数据
        requestNetworkData(manager);
        // The listener is registered just before this call, so the fetch result has a receiver.
        PictorialSdkFacede.obtainContent2();
        isRequesting = true;
    }

    @Override
    public void requestCollectionData(PictorialDataManager manager) {

    }

    /**
     * 从网络获取数据，获取成功后，对该数据进行去重处理。
     */
    protected void requestNetworkData(final PictorialDataManager manager) {
        if (dataListener == null) {
            // Created only once: it captures the manager from the first call, and later calls
            // re-register the same object, still bound to that original manager.
            dataListener = new IPictorialDataListener() {
                @Override
                public void onDataSuccess(List<PictorialData> datas) {
                    LogUtils.a(TAG2, "NetWorkHandlerRequest obtionDataSuccess(): datas.size()=" + datas.size());
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).isCollected = false;
                        // Adding the index gives each item of a batch a distinct, increasing
                        // timestamp; at 1000 ms, three items get 1000, 1001 and 1002.
                        datas.get(i).downloadTime = String.valueOf(System.currentTimeMillis() + i);
                    }

                    syncListData(datas, manager);
                    isRequesting = false;
                    // The obtained flag is set on the first non-empty batch and is not cleared
                    // here.
                    if (!SpUtils.isDataObtained()) {
                        if (!CollectionUtil.isEmpty(datas)) {
                            SpUtils.setDataObtained(true);
                        }
                    }
                }

                @Override
                public void onDataFailed(int errorCode) {
                    LogUtils.a(TAG2, "NetWorkHandlerRequest ObtionDataFailed(): errorCode=" + errorCode);
                    isRequesting = false;
                }

            };
        }
        PictorialSdkFacede.registDataListener2(dataListener);
    }

    /**
     * 对从网络获取的数据去重、裁剪，并合并到内存列表和本地存储中。
     * 内存缓存存在时使用 MemoryState，否则使用 LocalState。
     */
    private void syncListData(List<PictorialData> datas, PictorialDataManager manager) {

        List<PictorialData> mList = manager.getPictorialList();
        if (stateContext == null) {
            // Created once with the first manager and reused for later batches.
            stateContext = new PictorialDataStateContext(manager);
        }
        LogUtils.d("XDJ", "去重前 syncListData datas.size()" + datas.size() + ",mList.size()=" + mList.size());

        // An empty memory list, as after a fresh start, makes deduplication and eviction fall back
        // to the stored ids.
        if (mList.size() > 0) {// 缓存还存在
            LogUtils.d("XDJ", "mList缓存还存在");
            stateContext.setState(IPictorialDataState.MemoryState);
        } else {// 缓存以不存在
            LogUtils.d("XDJ", "mList缓存已不存在");
            stateContext.setState(IPictorialDataState.LocalState);
        }
        stateContext.removeDuplicate(datas);//去重

        // Keeps the last 24: with 30 items, indexes 0 to 5 are cleared through the subList view,
        // which edits datas in place.
        if (datas.size() > 24) {// 判断取到的数据是否大于最大数量
            // 1. 只保留后面的24条
            datas.subList(0, datas.size() - 24).clear();
            LogUtils.d("XDJ", "超过最大更新数，去除前面的请求数据 datas.size()=" + datas.size());
        }

        if (datas.size() <= 0) {
            LogUtils.d(TAG2, "syncListData: 无网络新数据");

        } else {
            LogUtils.d(TAG2, "有网络新数据 datas.size()=" + datas.size());
            // 2. 超出上限时移除旧数据(保留收藏)
            stateContext.updateData(datas);

            // 3.更新List
            List<PictorialData> delete = new ArrayList<PictorialData>();//临时用来保存实际不存在的数据

            for (PictorialData pictorialData : datas) {
                // Paths arrive relative and are made absolute, in place, by prefixing the download
                // directory.
                pictorialData.staticX.path = PictorialSdkFacede.getDownloadPath2() + File.separatorChar + pictorialData.staticX.path;
                pictorialData.thumbnail.path = PictorialSdkFacede.getDownloadPath2() + File.separatorChar + pictorialData.thumbnail.path;

                File file = new File(pictorialData.staticX.path);

                // Only the full-size file is checked; a missing file marks the item for exclusion.
                if (!file.exists()) {
                    delete.add(pictorialData);
                }
            }

            List<String> mLocalList = SpUtils.getDataList("pictorial_id_list", String.class);
            for (PictorialData data : datas) {
                // Items without a file are not recorded, and ids already present are not added
                // twice.
                if (!delete.contains(data) && !mLocalList.contains(data.getPicID())) {
                    mLocalList.add(data.getPicID());
                }
            }
            SpUtils.setDataList("pictorial_id_list", mLocalList);

            datas.removeAll(delete);

            LogUtils.d("XDJ", "mList.addAll(datas)---> mList.size()=" + mList.size() + ",datas.size()=" + datas.size());

            if (datas.size() <= 0) {
                LogUtils.d("XDJ", "没有网络新数据...");
            } else {
                // The memory list is updated before listeners run, so each one receives a copy
                // that already contains the batch; the database insert follows.
                mList.addAll(datas);
                // 4. 通知外部监听
                for (OnDataChangeListener lis : manager.getDataChangeListeners()) {
                    if (lis != null) {
                        LogUtils.d("XDJ", "NetWorkHandlerRequest onDataUpdate() 通知外部监听");
                        lis.onDataUpdate(manager.getPictorialListCopy(), RequestSource.NETWORK);
                    }
                }
                // 5. 存到本地
                PictorialSQLiteOpenHelper.getInstance().insertItems(datas);
            }
        }
    }

}
