/*
 * Defines the contract each analytics backend implements: initialization with a context, three
 * event-logging forms and an on/off switch.
 */
package com.ralsalia.spacebase.stats;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public interface IStatistics {

    void init(Context context);

    void onEvent(String eventName);

    void logEvent(String eventName, HashMap<String, String> value);

    void logEvent(String eventName, Bundle bundle);

    void setEnabled(boolean enabled);
}
