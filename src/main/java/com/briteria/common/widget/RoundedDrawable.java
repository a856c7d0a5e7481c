/*
 * Draws a bitmap through a BitmapShader so a rounded rectangle can be filled with it, with an
 * optional stroked border on top. Whenever the bounds, scale type or border width change,
 * updateShaderMatrix recomputes two things from the current bounds: drawRect, the area to fill,
 * and shaderMatrix, which places the bitmap's pixels inside that area. draw then only fills
 * drawRect and strokes the border, so it relies on that recomputation having run first. A drawable
 * of any other kind is converted through fromDrawable by rendering it once into a bitmap.
 */
package com.briteria.common.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap clipped to a rounded rectangle with an optional border, scaled into its bounds by
 * the given scale type.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Source rectangle in bitmap pixels, fixed at construction; every scale type maps from it.
     */
    private final RectF bitmapRect;
    /**
     * Target area filled by draw, in drawable coordinates; it is rewritten on each matrix update.
     */
    private final RectF drawRect = new RectF();
    /**
     * Copy of drawRect, so the border is stroked along the same outline as the image.
     */
    private final RectF borderRect = new RectF();

    private float cornerRadius;
    private int borderWidth;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap, float cornerRadius, int borderWidth, int borderColor) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // CLAMP repeats the edge pixels, so any part of drawRect that the mapped bitmap does not
        // cover (possible with CENTER) shows stretched edges, not a tiled copy.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Wraps any drawable: a bitmap drawable's bitmap is used as is, others are drawn into a bitmap
     * of their intrinsic size (1x1 when they have none).
     */
    public static RoundedDrawable fromDrawable(Drawable drawable, float cornerRadius, int borderWidth, int borderColor) {
        // The same instance is returned as is, so the radius, border width and colour passed in
        // are ignored for it.
        if (drawable instanceof RoundedDrawable) {
            return (RoundedDrawable) drawable;
        }
        Bitmap bmp;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bmp = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable with no intrinsic size reports -1; clamping to 1 keeps createBitmap from
            // failing on a zero or negative size.
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // This changes the passed drawable's own bounds as a side effect of rendering it into
            // the bitmap.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return new RoundedDrawable(bmp, cornerRadius, borderWidth, borderColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShaderMatrix();
    }

    private void updateShaderMatrix() {
        Rect b = getBounds();
        // A stroke is centred on its path, so the fill area is inset by half the border on each
        // side. With bounds 0..100 and a border of 4, the inner rectangle runs from 2 to 98 and
        // the outer edge of the stroke lands exactly on 0 and 100.
        float half = borderWidth / 2f;
        RectF bounds = new RectF(b.left + half, b.top + half, b.right - half, b.bottom - half);
        shaderMatrix.reset();
        switch (scaleType) {
            case CENTER:
                drawRect.set(bounds);
                // No scaling. The offsets are rounded to whole pixels, so the bitmap is drawn
                // without resampling blur, and the whole inner rectangle is filled.
                shaderMatrix.setTranslate(Math.round(bounds.centerX() - bitmapRect.width() / 2f),
                        Math.round(bounds.centerY() - bitmapRect.height() / 2f));
                break;
            case CENTER_CROP: {
                drawRect.set(bounds);
                // The larger of the two ratios makes the bitmap cover both sides. With a 100x50
                // inner rectangle and a 200x200 bitmap, the ratios are 0.5 and 0.25, so the scale
                // is 0.5. The bitmap becomes 100x100 and is shifted up by 25 to centre it, which
                // crops 25 from the top and the bottom.
                float scale = Math.max(bounds.width() / bitmapRect.width(), bounds.height() / bitmapRect.height());
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(bounds.centerX() - bitmapRect.width() * scale / 2f,
                        bounds.centerY() - bitmapRect.height() * scale / 2f);
                break;
            }
            case CENTER_INSIDE:
                // A bitmap that already fits is drawn at its natural size, centred. A bigger one
                // is shrunk with its aspect ratio kept, as FIT_CENTER does.
                if (bitmapRect.width() <= bounds.width() && bitmapRect.height() <= bounds.height()) {
                    drawRect.set(bitmapRect);
                    drawRect.offset(bounds.centerX() - bitmapRect.width() / 2f, bounds.centerY() - bitmapRect.height() / 2f);
                    shaderMatrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
                    break;
                }
                fitInto(bounds, Matrix.ScaleToFit.CENTER);
                break;
            case FIT_START:
                fitInto(bounds, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                fitInto(bounds, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                drawRect.set(bounds);
                shaderMatrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
                break;
            default:
                // This branch serves FIT_CENTER, which is the default, and any scale type not
                // listed, such as MATRIX.
                fitInto(bounds, Matrix.ScaleToFit.CENTER);
                break;
        }
        borderRect.set(drawRect);
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * The bitmap rectangle is fitted into the bounds while keeping its aspect ratio, and the
     * result becomes drawRect. The shader then maps the bitmap exactly onto that rectangle.
     */
    private void fitInto(RectF bounds, Matrix.ScaleToFit fit) {
        Matrix m = new Matrix();
        m.setRectToRect(bitmapRect, bounds, fit);
        m.mapRect(drawRect, bitmapRect);
        shaderMatrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    /**
     * The rounded corners, and any alpha set, leave pixels uncovered, so the drawable can never
     * report itself as opaque.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        // Null is treated as FIT_CENTER, the same value the field starts with.
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
            invalidateSelf();
        }
    }

    /**
     * The radius is used only when drawing, so the shader matrix needs no update here.
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidateSelf();
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        borderPaint.setStrokeWidth(width);
        // The border width sets the inset of the fill area, so drawRect and the matrix have to be
        // recomputed.
        updateShaderMatrix();
        invalidateSelf();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidateSelf();
    }
}
