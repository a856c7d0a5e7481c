/*
 * Callback that receives one list of PictorialData items, passed as collectionList.
 */
package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.List;

public interface OnCollectionDataResultListener {
    void onCollectionDataResult(List<PictorialData> collectionList);
}
