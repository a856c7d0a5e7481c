package com.ralsadex.joylockscreen.view.viewupdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches one kind of state and hands it to its views: once when monitoring starts, then on
 * every change the subclass reports through updateViews.
 */
public abstract class AViewUpdater {
    private final List<IViewUpdate> views = new ArrayList<>();

    AViewUpdater(IViewUpdate... viewUpdates) {
        addViews(viewUpdates);
    }

    public void addViews(IViewUpdate... viewUpdates) {
        for (IViewUpdate view : viewUpdates) {
            if (view != null && !views.contains(view)) {
                views.add(view);
            }
        }
    }

    abstract Object getData();

    @SuppressWarnings("unchecked")
    void updateViews(Object data) {
        for (IViewUpdate view : views) {
            view.bindData(data);
        }
    }

    public void startMonitoring() {
        updateViews(getData());
    }

    void stopMonitoring() {
    }
}
