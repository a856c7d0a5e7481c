/*
 * An OnOffView whose visibility follows the on/off value bound to it. It adds no behaviour of its
 * own.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shown while Bluetooth is on.
 */
public class BluetoothView extends OnOffView {

    public BluetoothView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
