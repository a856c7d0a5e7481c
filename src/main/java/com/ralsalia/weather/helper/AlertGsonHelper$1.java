/*
 * Gson type token that captures the Alerts type for deserialization.
 */
package com.ralsalia.weather.helper;

import com.google.gson.reflect.TypeToken;
import com.ralsalia.weather.bean.Alerts;

final class AlertGsonHelper$1 extends TypeToken<Alerts> {
}
