/*
 * Message holding a type code plus either an integer argument or two views and an unlock callback,
 * depending on which constructor built it.
 */
package com.ralsadex.joylockscreen.wallpaper;

import android.view.View;

import com.ralsadex.joylockscreen.IUnlockCallback;

public class LockViewMsg {
    private int msgType;
    private int msgArg = -1;

    public View firstView;
    public View secondView;
    public IUnlockCallback unlockCallback;

    public LockViewMsg(int msgType, int msgArg) {
        this.msgType = msgType;
        this.msgArg = msgArg;
    }

    /**
     * msgArg keeps its -1 default when this constructor is used.
     */
    public LockViewMsg(int msgType, View firstView, View secondView, IUnlockCallback unlockCallback) {
        this.msgType = msgType;
        this.firstView = firstView;
        this.secondView = secondView;
        this.unlockCallback = unlockCallback;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getMsgArg() {
        return msgArg;
    }
}
