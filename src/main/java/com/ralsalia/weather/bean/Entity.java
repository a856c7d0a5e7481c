package com.ralsalia.weather.bean;

import android.content.Context;

/**
 * A parsed reply that can store itself through the weather provider.
 */
public interface Entity {
    boolean save(Context context);
}
