/*
 * Subclasses add their own Builder whose setters call put, which writes straight into the entity's
 * JSONObject and returns the builder typed as the subclass so calls chain. build hands back that
 * same entity, so using a builder after build still changes it.
 */
package com.ralsadex.push.library.net.entity;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * A request body of the push server, built field by field as JSON.
 */
public abstract class JsonEntity {

    final JSONObject json = new JSONObject();

    public String toJsonString() {
        return json.toString();
    }

    @Override
    public String toString() {
        // The class name followed by the JSON, e.g. FcmRegisterEntity{"token":"x"}.
        return getClass().getSimpleName() + json;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, E>, E extends JsonEntity> {

        private final E entity;

        Builder(E entity) {
            this.entity = entity;
        }

        /**
         * A JSONException, e.g. for a NaN number, is rethrown as IllegalArgumentException so the
         * setters need no throws clause.
         */
        B put(String key, Object value) {
            try {
                entity.json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return (B) this;
        }

        public B appId(String appId) {
            return put("appId", appId);
        }

        /**
         * The app and device the request comes from.
         */
        public B extra(Context context) {
            // osVersion is the SDK level as an int, not a release name.
            return put("packageName", context.getPackageName())
                    .put("language", Locale.getDefault().getLanguage())
                    .put("country", Locale.getDefault().getCountry())
                    .put("timezone", TimeZone.getDefault().getID())
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("osVersion", Build.VERSION.SDK_INT);
        }

        public E build() {
            return entity;
        }
    }
}
