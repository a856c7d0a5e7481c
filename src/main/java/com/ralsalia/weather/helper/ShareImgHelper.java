/*
 * Builds a share picture on a background thread and saves it to the cache. A band of a view is
 * rendered to a bitmap, an optional second band is added, and a QR view inflated from view_qr goes
 * last; the parts are stacked top to bottom over a light grey fill. The result goes to
 * getPuzzleCallback: on success the path is the external cache dir plus share.jpg, and when saving
 * reports failure the message is "puzzle fail". Callbacks run on that worker thread, so a caller
 * that touches views must switch to the UI thread itself.
 */
package com.ralsalia.weather.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.ralsalia.weather.R;
import com.ralsalia.weather.util.BitmapUtils;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.UIUtils;

import java.io.File;

public class ShareImgHelper {


    /**
     * The lint suppression silences the thread check for the view drawing done inside the worker
     * below.
     */
    @SuppressLint("WrongThread")
    public static void  shareImage(final Context context, final View parent, final int offsetY,
                                   final int height,
                                   final getPuzzleCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtils.loadBitmapFromViewTranslate(parent, offsetY, height);
                Bitmap qr = createQrBitmap(context);
                // Heights add up; for example, a 1000 px band over a 360 px QR band gives a 1360
                // px picture as wide as the band.
                bitmap = mergeTwoBitmaps(bitmap, qr);
                boolean isSuccess = BitmapUtils.saveBitmapToCache(context, bitmap);
                if (isSuccess) {
                    // The path is built here, not returned by saveBitmapToCache, so it has to name
                    // the file that method writes.
                    String path = context.getExternalCacheDir() + File.separator + "share.jpg";
                    if (callback != null)
                        callback.onSuccess(path);
                } else if (callback != null) {
                    callback.onFail("puzzle fail");
                }
            }
        }).start();
    }

    @SuppressLint("WrongThread")
    public static void shareImageWithExtra(final Context context,
                                           final View parent,
                                           final int offsetY,
                                           final int height,
                                           final View view,
                                           final int extraOffsetY,
                                           final int extraHeight,
                                           final getPuzzleCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtils.loadBitmapFromViewTranslate(parent, offsetY, height);
                // The extra band is height + extraHeight tall, not extraHeight alone; for example,
                // height 800 and extraHeight 400 give a 1200 px band.
                Bitmap extra = BitmapUtils.loadBitmapFromViewTranslate(view, extraOffsetY, height + extraHeight);
                Bitmap qr = createQrBitmap(context);
                bitmap = mergeThreeBitmaps(bitmap, extra, qr);
                boolean isSuccess = BitmapUtils.saveBitmapToCache(context, bitmap);
                if (isSuccess) {
                    String path = context.getExternalCacheDir() + File.separator + "share.jpg";
                    if (callback != null)
                        callback.onSuccess(path);
                } else if (callback != null) {
                    callback.onFail("puzzle fail");
                }
            }
        }).start();

    }

    private static Bitmap createQrBitmap(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so it is sized by hand: exactly the screen width wide and
        // exactly 120 dp tall, then laid out at 0,0 so the drawing cache has a size to render
        // into.
        View qr = inflater.inflate(R.layout.view_qr, null);
        qr.setDrawingCacheEnabled(true);
        qr.measure(View.MeasureSpec.makeMeasureSpec(UIUtils.getScreenWith(context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(CommonUtils.dp2px(context, 120), View.MeasureSpec.EXACTLY));
        qr.layout(0, 0, qr.getMeasuredWidth(), qr.getMeasuredHeight());
        qr.buildDrawingCache();
        // The bitmap is the view's own drawing cache and is drawn straight into the merged
        // picture.
        Bitmap bitmap = qr.getDrawingCache();
        return bitmap;
    }

    public static interface getPuzzleCallback {
        void onSuccess(String path);

        void onFail(String errMsg);
    }


    private static Bitmap mergeThreeBitmaps(Bitmap bitmapTop, Bitmap bitmapInside, Bitmap bitmapBottom) {
        // Width comes from the middle bitmap: wider top or bottom bitmaps are cut at the right
        // edge, and narrower ones leave the grey fill showing. Height is the sum of all three.
        Bitmap bitmap = Bitmap.createBitmap(bitmapInside.getWidth(),
                bitmapTop.getHeight() + bitmapInside.getHeight() + bitmapBottom.getHeight(),
                bitmapInside.getConfig());
        Canvas canvas = new Canvas(bitmap);
        // The fill comes first, so any area no bitmap covers is light grey rather than
        // transparent.
        canvas.drawColor(Color.parseColor("#f5f5f5"));
        canvas.drawBitmap(bitmapTop, 0, 0, null);
        canvas.drawBitmap(bitmapInside, 0, bitmapTop.getHeight(), null);
        canvas.drawBitmap(bitmapBottom, 0, bitmapTop.getHeight() + bitmapInside.getHeight(), null);
        return bitmap;
    }

    private static Bitmap mergeTwoBitmaps(Bitmap bitmapTop, Bitmap bitmapBottom) {
        // Width comes from the top bitmap, so a wider QR bitmap is clipped on the right.
        Bitmap bitmap = Bitmap.createBitmap(bitmapTop.getWidth(),
                bitmapTop.getHeight() + bitmapBottom.getHeight(),
                bitmapTop.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#f5f5f5"));
        canvas.drawBitmap(bitmapTop, 0, 0, null);
        canvas.drawBitmap(bitmapBottom, 0, bitmapTop.getHeight(), null);
        return bitmap;
    }
}
