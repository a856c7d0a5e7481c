/*
 * Supplies the wallpaper picture chosen by the stored pictorial index to the attached view
 * updates. The index read from SpUtils picks an entry from the PictorialDataManager list. getData
 * and refreshView share this lookup, which yields null when the list is missing or the index is
 * past its end.
 */
package com.ralsadex.joylockscreen.view.viewupdate;

import android.content.Context;

import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialDataManager;

import java.util.List;

public class HootLinkViewUpdater extends AViewUpdater {
    private Context appContext = LockApplication.getContext();

    @Override
    Object getData() {
        return getPictorialData();
    }

    public HootLinkViewUpdater(IViewUpdate... viewUpdates) {
        super(viewUpdates);
    }

    PictorialData getPictorialData() {
        return loadCurrentPictorial();
    }

    private PictorialData loadCurrentPictorial() {
        PictorialData pictorialData = null;
        int curIndex = SpUtils.getPictorialIndex();
        List<PictorialData> list = PictorialDataManager.getInstance().getPictorialList();
        // A negative index passes this check; the catch then turns the list's out-of-range
        // exception into a null result.
        if (null != list && curIndex < list.size()) {
            try {
                pictorialData = list.get(curIndex);
            } catch (Exception ignored) {
            }
        }
        return pictorialData;
    }


    /**
     * The index and list are read again on each call, so this publishes the current selection
     * after either one changes.
     */
    public void refreshView() {
        updateViews(loadCurrentPictorial());
    }
}
