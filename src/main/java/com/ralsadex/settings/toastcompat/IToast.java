/*
 * Common contract for toasts; setters return an IToast so calls can chain.
 */
package com.ralsadex.settings.toastcompat;

public interface IToast {

    public IToast setGravity(int gravity, int xOffset, int yOffset);

    public IToast setDuration(long duration);

    public void show();

    public void cancel();

}
