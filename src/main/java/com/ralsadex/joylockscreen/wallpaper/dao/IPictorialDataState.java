/*
 * Two interchangeable strategies for merging a new picture batch: MemoryState works against the
 * manager's in-memory list, and LocalState against the picture ids stored through SpUtils. Each
 * first drops incoming items whose ids are already known. Then, if the stored non-collected items
 * plus the batch would exceed 24, it evicts the oldest non-collected entries from its store and
 * from the SQLite table. Neither adds the batch itself; the caller does that afterwards.
 */
package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.ArrayList;
import java.util.List;

enum IPictorialDataState implements IPictorialDataOperation {

    MemoryState {
        @Override
        public void removeDuplicate(List<PictorialData> datas) {
            List<PictorialData> mList = mPictorialDataManager.getPictorialList();
            LogUtils.d("XDJ", "MemoryState removeDuplicate()---1 mList.size()=" + mList.size());
            // Matching is by id through PictorialData.equals, so an incoming item with the id of a
            // cached one is removed even if its other fields differ; the memory list itself is not
            // changed.
            datas.removeAll(mList);
            LogUtils.d("XDJ", "MemoryState removeDuplicate()---2 mList.size()=" + mList.size());
        }

        @Override
        public void updateData(List<PictorialData> datas) {
            List<PictorialData> mList = mPictorialDataManager.getPictorialList();
            List<PictorialData> mCollectionList = mPictorialDataManager.getCollectionList();
            LogUtils.d("XDJ", "MemoryState removeDuplicate()---1 mList.size()=" + mList.size() + ",mCollectionList.size()=" + mCollectionList.size());

            // Collected items don't count toward the cap of 24. Example: 20 cached, 5 collected,
            // 10 incoming gives 20 - 5 + 10 = 25 > 24, so needcount = 25 - 24 = 1.
            if (mList.size() - mCollectionList.size() + datas.size() > 24) {
                int needcount = (mList.size() - mCollectionList.size() + datas.size()) - 24;
                List<PictorialData> delete = new ArrayList<PictorialData>(needcount);

                int delCount = 0;
                // Walks from index 0, so the earliest-added non-collected items go first; if fewer
                // non-collected items exist than needcount, only those are removed.
                for (int i = 0; i < mList.size(); i++) {
                    if (delCount >= needcount) {
                        break;
                    }
                    if (!mCollectionList.contains(mList.get(i))) {
                        delete.add(mList.get(i));
                        delCount++;
                    }
                }
                // removeAll matches by id, so every cached entry sharing an evicted id is dropped.
                mList.removeAll(delete);
                if (delete.size() > 0) {
                    PictorialSQLiteOpenHelper.getInstance().deleteItems(delete);
                }
            }
        }
    },

    LocalState {
        @Override
        public void removeDuplicate(List<PictorialData> datas) {
            List<String> mLocalList = SpUtils.getDataList("pictorial_id_list", String.class);
            List<PictorialData> indexs = new ArrayList<>(54);
            for (String str : mLocalList) {
                LogUtils.d("XDJ", "str=" + str);
            }
            if (mLocalList.size() > 0) {
                for (String str : mLocalList) {
                    // Id-only probe objects let removeAll compare against these ids through
                    // PictorialData.equals.
                    indexs.add(new PictorialData.Builder().setPicId(str).build());
                }
            }
            datas.removeAll(indexs);
            // Writes the list back as it was read; this method does not change it.
            SpUtils.setDataList("pictorial_id_list", mLocalList);
            LogUtils.d("XDJ", "LocalState removeDuplicate()---2 datas.size()=" + datas.size());
        }

        @Override
        public void updateData(List<PictorialData> datas) {
            List<String> mLocalList = SpUtils.getDataList("pictorial_id_list", String.class);
            List<String> mCollectionList = SpUtils.getDataList("pictorial_collection_id_list", String.class);
            List<String> deleteIndex = new ArrayList<>();

            // Same rule as MemoryState, but counted over stored ids: 30 stored ids, 4 collected
            // and 3 incoming give 29 > 24, so needcount is 5 and the first 5 uncollected ids are
            // evicted.
            if (mLocalList.size() - mCollectionList.size() + datas.size() > 24) {
                LogUtils.d("XDJ", "LocalState 总量大于LATEST_MAX_NUM，则移除旧图片(保留收藏图片)");

                int needcount = (mLocalList.size() - mCollectionList.size() + datas.size()) - 24;
                List<PictorialData> delete = new ArrayList<>(needcount);

                int delCount = 0;
                for (int i = 0; i < mLocalList.size(); i++) {
                    if (delCount >= needcount) {
                        break;
                    }
                    if (!mCollectionList.contains(mLocalList.get(i))) {
                        delete.add(new PictorialData.Builder().setPicId(mLocalList.get(i)).build());
                        deleteIndex.add(mLocalList.get(i));
                        delCount++;
                    }
                }
                mLocalList.removeAll(deleteIndex);
                SpUtils.setDataList("pictorial_id_list", mLocalList);

                if (delete.size() > 0) {
                    // The database deletion uses the id strings; delete holds matching probe
                    // objects and serves here only for the emptiness check.
                    PictorialSQLiteOpenHelper.getInstance().deleteItemsById(deleteIndex);
                }
            }
        }
    };

    /**
     * One field per enum constant, shared across the whole process; MemoryState dereferences it,
     * so setContext must run before its methods, while LocalState does not read it.
     */
    PictorialDataManager mPictorialDataManager;

    void setContext(PictorialDataManager manager) {
        mPictorialDataManager = manager;
    }
}
