package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.List;

/**
 * Merging of newly fetched items into what is kept.
 */
interface IPictorialDataOperation {
    void removeDuplicate(List<PictorialData> datas);

    void updateData(List<PictorialData> datas);
}
