/*
 * Builds and post-processes Android bitmaps: it renders centered text, snapshots views or the
 * window's decor view, draws drawables into bitmaps, stacks three bitmaps, blurs with RenderScript
 * and writes PNG data to disk. Blurring redraws a source at BLUR_HOPE_SCALE into a fresh ARGB_8888
 * copy, then hands that copy to apply, which runs the intrinsic blur and recycles the copy.
 * getBlurBitmapFromView feeds a scaled view snapshot into that path. All methods are static, and
 * the only fields are constants.
 */
package com.ralsalia.weather.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Factor applied to each side before blurring; at 1.0 a 720x1280 source stays 720x1280, while
     * 0.5 would give a 360x640 copy.
     */
    public static final float BLUR_HOPE_SCALE = 1.0f;
    /**
     * Resolved once, at class load, from the external storage root.
     */
    private static final String DIR = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + ".tctweather" + File.separator + "share";
    private static final String FILENAME = "share.jpg";
    public static final String FILEPATH = DIR + File.separator + FILENAME;

    public static Bitmap getNumberBitmap(int size, String str) {
        // Square variant: the same value is used for width and height.
        return getNumberBitmap(size, size, str);
    }

    public static Bitmap getNumberBitmap(int w, int h, String str) {
        Bitmap mBmpNum = Bitmap.createBitmap(w, h , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBmpNum);
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        Paint paint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(10);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Text size follows the width, so w=100 gives 70px glyphs, then narrowed horizontally to
        // 80%.
        paint.setTextSize(w * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextScaleX(0.8f);

        Paint.FontMetricsInt fi = paint.getFontMetricsInt();
        // Font metrics top is negative and bottom positive, so this puts the middle of the glyph
        // box at the rect's center; for h=100, top=-60 and bottom=16, the baseline is
        // (100-16+60)/2=72, and the box spans 12 to 88, centered on 50.
        float baseline = (rect.bottom + rect.top - fi.bottom - fi.top) / 2;

        canvas.drawText(str, rect.centerX(), baseline, paint);

        return mBmpNum;
    }

    public static Bitmap getDecorViewBitmap(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        // The drawing cache stays enabled on the decor view after this returns; the copy below
        // keeps the result apart from the cache bitmap the view owns.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        return Bitmap.createBitmap(rootView.getDrawingCache());

    }

    public static Bitmap blurBitmap(Context context, Bitmap bmp, boolean recycle) {
        Bitmap blurBmp = null;
        // Returns null when bmp is null or already recycled.
        if (null != bmp && !bmp.isRecycled()) {
            int w = (int) (bmp.getWidth() * BLUR_HOPE_SCALE);
            int h = (int) (bmp.getHeight() * BLUR_HOPE_SCALE);
            final Bitmap newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(newBmp);
            // Adds anti-aliasing and bitmap filtering so the copy is smoothed whenever
            // BLUR_HOPE_SCALE shrinks it.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, 0, w, h), null);
            canvas.setBitmap(null);
            // bmp is recycled only after it has been drawn into the copy; callers passing true
            // must not use it afterwards.
            if (recycle) {
                bmp.recycle();
            }

            // 25 is the largest radius ScriptIntrinsicBlur accepts; the copy is owned here, so
            // apply is told to recycle it.
            blurBmp = apply(context, newBmp, 25, true);
        }
        return blurBmp;
    }

    private static Bitmap apply(Context context, Bitmap source, int radius, boolean recycle) {

        // The output matches the source's size and config; the U8_4 blur below expects 4 bytes per
        // pixel, which the ARGB_8888 copy from blurBitmap provides.
        Bitmap outputBmp = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        RenderScript renderScript = RenderScript.create(context);


        final Allocation input = Allocation.createFromBitmap(renderScript, source,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // Sharing the input's type gives the output the same dimensions and element.
        final Allocation output = Allocation.createTyped(renderScript, input.getType());

        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        script.setRadius(radius);
        script.setInput(input);
        // forEach writes the blurred pixels into the output allocation, which copyTo then moves
        // into outputBmp.
        script.forEach(output);

        // Copy script result into bitmap
        output.copyTo(outputBmp);
        // The source is recycled only after copyTo, since the input allocation was built from it.
        if (recycle) {
            source.recycle();
        }

        // A new RenderScript context is created on every call, so it and its objects are released
        // here.
        renderScript.destroy();
        input.destroy();
        output.destroy();
        script.destroy();


        return outputBmp;

    }

    public static Bitmap loadBitmapFromView(View v, float scaleX, float scaleY) {

        if (v == null)

        {

            return null;

        }
        // A 1080x1920 view at scale 0.25 gives 270x480, and the matrix shrinks the drawing to fit;
        // a zero-sized result, as from an unlaid-out view, makes createBitmap throw
        // IllegalArgumentException.
        Bitmap mbmp = Bitmap.createBitmap((int) (v.getWidth() * scaleX), (int) (v.getHeight() * scaleY),
                Bitmap.Config.RGB_565);
        Canvas mCanvas = new Canvas(mbmp);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        mCanvas.setMatrix(matrix);
        v.draw(mCanvas);

        return mbmp;

    }

    public static Bitmap loadBitmapFromViewTranslate(View v, float scaleX, float scaleY) {

        if (v == null)

        {

            return null;

        }
        Bitmap mbmp = Bitmap.createBitmap((int) (v.getWidth() * scaleX), (int) (v.getHeight() * scaleY),
                Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mbmp);
        // CLEAR mode ignores the color and leaves every pixel fully transparent.
        mCanvas.drawColor(0xFFFF0000, PorterDuff.Mode.CLEAR);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        mCanvas.setMatrix(matrix);
        v.draw(mCanvas);

        return mbmp;

    }

    /**
     * No scaling here: the view draws at its own size, so content beyond w by h is cut off and
     * uncovered area stays transparent.
     */
    public static Bitmap loadBitmapFromViewTranslate(View v, int w, int h) {

        if (v == null) {
            return null;
        }
        Bitmap mbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mbmp);

        v.draw(mCanvas);
        return mbmp;
    }

    public static Bitmap getBlurBitmapFromView(Context context, View view, float scaleX, float scaleY) {

        // A null view yields null, which blurBitmap returns unchanged; otherwise the snapshot is
        // recycled inside blurBitmap.
        return blurBitmap(context, loadBitmapFromView(view, scaleX, scaleY), true);
    }

    public static Bitmap getViewBitmap(View v, int w, int h) {
        Bitmap bitmap = null;
        if (null != v) {

            // Clearing focus and pressed state keeps those highlights out of the capture.
            v.clearFocus();

            v.setPressed(false);

            boolean willNotCache = v.willNotCacheDrawing();

            v.setWillNotCacheDrawing(false);

            int color = v.getDrawingCacheBackgroundColor();

            // The cache background goes transparent and alpha goes to 1 so the capture is fully
            // opaque where the view draws; both are restored below.
            v.setDrawingCacheBackgroundColor(0);

            float alpha = v.getAlpha();

            v.setAlpha(1f);

            // A cache built with a non-zero background must be discarded so it is rebuilt with the
            // transparent one.
            if (color != 0) {

                v.destroyDrawingCache();

            }

            int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);

            int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);

            v.measure(widthSpec, heightSpec);

            // Measures and lays the view out at exactly w by h at the origin, replacing its
            // previous layout, which is not restored.
            v.layout(0, 0, w, h);

            v.buildDrawingCache();

            Bitmap cacheBitmap = v.getDrawingCache();

            // Saved alpha, cache flag and background color are restored only when a cache was
            // produced; otherwise they keep the overridden values and null is returned.
            if (cacheBitmap != null) {

                bitmap = Bitmap.createBitmap(cacheBitmap);

                v.setAlpha(alpha);

                v.destroyDrawingCache();

                v.setWillNotCacheDrawing(willNotCache);

                v.setDrawingCacheBackgroundColor(color);
            }
        }
        return bitmap;
    }

    public static Bitmap drawBitmap(Bitmap backBmp, Bitmap forBmp, Bitmap middleBmp) {
        // The result takes backBmp's size and config; forBmp is drawn at the top, middleBmp just
        // below it (a 100px-tall forBmp puts it at y=100), and backBmp last, covering both
        // wherever it is opaque.
        Bitmap newBmp = Bitmap.createBitmap(backBmp.getWidth(), backBmp.getHeight(), backBmp.getConfig());
        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(forBmp, 0, 0, null);
        canvas.drawBitmap(middleBmp, 0, forBmp.getHeight(), null);
        canvas.drawBitmap(backBmp, 0, 0, null);
        return newBmp;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        // RGB_565 drops alpha, so transparent parts of the drawable do not survive.
        return drawableToBitmap(drawable, w, h, Bitmap.Config.RGB_565);
    }

    /**
     * Like drawableToBitmap, but ARGB_8888 keeps the drawable's transparent parts.
     */
    public static Bitmap drawableToBitmap8888(Drawable drawable, int w, int h) {
        return drawableToBitmap(drawable, w, h, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap drawableToBitmap(Drawable drawable, int w, int h, Bitmap.Config config) {
        Bitmap newBmp = null;
        if (null != drawable) {
          newBmp  = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(newBmp);
            // setBounds stretches the drawable to w by h, and those bounds remain on the drawable
            // after return.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return newBmp;
    }

    public static void saveBitmap(Bitmap bitmap) {


        // The result of mkdirs is not checked; a failure shows up as an exception when the stream
        // is opened.
        File dir = new File(DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file  =new File(FILEPATH);

        LogUtils.i("file","FILEPATH =  "+FILEPATH);
        try {
            // Any existing file at FILEPATH is overwritten; failures are only printed, and the
            // caller gets no signal.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 80 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean saveBitmapToCache(Context context, Bitmap bitmap) {


        // getExternalCacheDir returns null when shared storage is unavailable, and this reports
        // false.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            return false;
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir + File.separator + "share.jpg");
        LogUtils.i("file","FILEPATH =  "+FILEPATH);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // True only once the data has been written and the stream closed; any IOException
            // along the way returns false.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
