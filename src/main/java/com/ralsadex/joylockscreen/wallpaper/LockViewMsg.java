package com.ralsadex.joylockscreen.wallpaper;

import android.view.View;

import com.ralsadex.joylockscreen.IUnlockCallback;

/**
 * Carries a type plus either an int argument or two views and an unlock callback. With the views
 * form, msgArg stays -1.
 */
public class LockViewMsg {
    private int msgType;
    private int msgArg = -1;

    public View firstView;
    public View secondView;
    public IUnlockCallback unlockCallback;

    public LockViewMsg(int msgType, int arg1) {
        this.msgType = msgType;
        this.msgArg = arg1;
    }

    public LockViewMsg(int msgType, View view1, View view2, IUnlockCallback unlockCallback) {
        this.msgType = msgType;
        this.firstView = view1;
        this.secondView = view2;
        this.unlockCallback = unlockCallback;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getMsgArg() {
        return msgArg;
    }
}
