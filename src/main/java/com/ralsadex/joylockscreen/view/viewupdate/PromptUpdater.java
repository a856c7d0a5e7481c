package com.ralsadex.joylockscreen.view.viewupdate;

import android.content.Intent;

/**
 * Brings the unlock prompt back each time the screen turns on.
 */
public class PromptUpdater extends ReceiverUpdater {

    public PromptUpdater(IViewUpdate<Object> view) {
        super(view, Intent.ACTION_SCREEN_ON);
    }

    @Override
    Object getData() {
        return null;
    }
}
