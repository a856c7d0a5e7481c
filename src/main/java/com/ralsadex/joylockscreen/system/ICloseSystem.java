/*
 * Callback that CloseSystemBroadcast invokes when the system closes its dialogs.
 */
package com.ralsadex.joylockscreen.system;

public interface ICloseSystem {
    void onCloseSystem();
}
