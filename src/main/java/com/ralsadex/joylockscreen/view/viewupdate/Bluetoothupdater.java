/*
 * Reports to its view whether the default Bluetooth adapter is enabled, at start and after each
 * adapter state broadcast; a device with no adapter reports false.
 */
package com.ralsadex.joylockscreen.view.viewupdate;

import android.bluetooth.BluetoothAdapter;

/**
 * Whether Bluetooth is on.
 */
public class Bluetoothupdater extends ReceiverUpdater {

    public Bluetoothupdater(IViewUpdate<Boolean> view) {
        super(view, BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    @Override
    Object getData() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
