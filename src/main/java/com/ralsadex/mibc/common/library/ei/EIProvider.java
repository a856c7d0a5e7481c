/*
 * Keeps string pairs in the "ei_account" preference file and exposes them through ContentProvider
 * calls. query reads one key and insert writes one; delete, update and getType change or report
 * nothing.
 */
package com.ralsadex.mibc.common.library.ei;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The app's store of device id values (uuid, ei) at content://PACKAGE.EIProvider/account3:
 * query takes the key as the only selection argument and answers its "_value"; insert takes
 * "_key" and "_value".
 */
public class EIProvider extends ContentProvider {

    private SharedPreferences store;

    @Override
    public boolean onCreate() {
        store = getContext().getSharedPreferences("ei_account", Context.MODE_PRIVATE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_key", "_value"});
        // A null or empty selectionArgs, or a key with no stored value, yields an empty cursor
        // rather than null, so a caller always gets a cursor back.
        if (selectionArgs != null && selectionArgs.length > 0) {
            String value = store.getString(selectionArgs[0], null);
            if (value != null) {
                cursor.addRow(new Object[]{selectionArgs[0], value});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String key = values.getAsString("_key");
        // Without a _key nothing is written and null is returned.
        if (key == null) {
            return null;
        }
        // apply writes asynchronously; a null _value removes the key, so a later query for it
        // finds no row.
        store.edit().putString(key, values.getAsString("_value")).apply();
        return Uri.withAppendedPath(uri, key);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
