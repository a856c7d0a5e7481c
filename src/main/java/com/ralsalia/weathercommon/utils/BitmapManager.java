/*
 * Both maps are static, so every BitmapManager shares one cache, and all access locks on BITMAPS.
 * Each getBitmap must be paired with one releaseBitmap for the same id, since each get adds one
 * user and each release takes one away.
 */
package com.ralsalia.weathercommon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Decodes sprite bitmaps once and shares them between sprites, counting the users of each
 * resource; the bitmap is recycled when its last user releases it.
 */
public class BitmapManager {

    private static final SparseArray<Bitmap> BITMAPS = new SparseArray<>();
    private static final SparseIntArray USERS = new SparseIntArray();

    private Context context;

    public BitmapManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Bitmap getBitmap(int resId) {
        synchronized (BITMAPS) {
            Bitmap bitmap = BITMAPS.get(resId);
            // If a cached bitmap was recycled elsewhere, it is decoded again and its count
            // restarts at zero before this caller is counted.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                BITMAPS.put(resId, bitmap);
                USERS.put(resId, 0);
            }
            USERS.put(resId, USERS.get(resId) + 1);
            return bitmap;
        }
    }

    public void releaseBitmap(int resId) {
        synchronized (BITMAPS) {
            // An id that was never got reads as 0, so users is -1 and the entry is removed; the
            // bitmap is then null and nothing is recycled.
            int users = USERS.get(resId) - 1;
            if (users > 0) {
                USERS.put(resId, users);
                return;
            }
            Bitmap bitmap = BITMAPS.get(resId);
            BITMAPS.remove(resId);
            USERS.delete(resId);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
