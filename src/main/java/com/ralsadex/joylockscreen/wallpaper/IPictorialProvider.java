package com.ralsadex.joylockscreen.wallpaper;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.List;

/**
 * Supplies the pictorial list and tells listeners when it changes.
 */
public interface IPictorialProvider {
    List<PictorialData> getPictorialList();

    void addChangeListener(IPictorialChange listener);
}
