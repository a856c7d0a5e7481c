/*
 * Image view that wraps images given through setImageResource, setImageDrawable or setImageBitmap
 * in a RoundedDrawable carrying the view's corner radius, border width and border color, and can
 * wrap its background the same way. It stores the requested scale type itself and gives the base
 * ImageView FIT_XY for every type but MATRIX, passing the real type on to the drawables. Radius
 * and border setters push each change into the current image drawable and, when round background
 * is on, into a rounded background.
 */
package com.briteria.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.briteria.common.R;

public class RoundedImageView extends ImageView {

    /**
     * Indexed by the integer stored for android:scaleType, whose values 0 to 7 follow this order,
     * so the attribute value picks the entry directly.
     */
    private static final ScaleType[] scaleTypes = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    // Corner radius (pixels)
    private int cornerRadius = 0;

    // Border width (pixels)
    private int borderWidth = 0;

    // Border color
    private int borderColor = 0;

    // Indicate if the image should be display in a round background
    private boolean roundBackground;

    /**
     * Requested scale type, which can differ from the FIT_XY given to the base class; getScaleType
     * returns this one.
     */
    private ScaleType scaleType;
    /**
     * Drawable last handed to the base class as the image; null when the image is cleared.
     */
    private Drawable imageDrawable;
    /**
     * Background as stored; it is a RoundedDrawable only when it was set while round background
     * was on.
     */
    private Drawable backgroundDrawable;

    public RoundedImageView(Context context) {
        super(context);
        // Starts from FIT_CENTER, the same type the attribute constructor uses when none is given;
        // radius and border stay 0.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads the view's own attributes; the TypedArray must be recycled once reading is done,
        // as it is at the end.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        // A default of -1 marks the attribute as absent, and then the ImageView default, FIT_CENTER, is applied.
        int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(scaleTypes[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }

        // A missing or negative dimension reads as -1 and is clamped to 0 below; for example, no
        // corner_radius gives a radius of 0.
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, -1);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, -1);

        if (cornerRadius < 0) {
            cornerRadius = 0;
        }
        if (borderWidth < 0) {
            borderWidth = 0;
        }

        // Color is 0 when border_color is missing.
        borderColor = a.getColor(R.styleable.RoundedImageView_border_color, 0);
        roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
        if (roundBackground) {
            setBackgroundDrawable(this.backgroundDrawable);
        }

        // The src attribute is applied here, after radius, border and color are read, so the image
        // is wrapped with those values.
        Drawable d = a.getDrawable(R.styleable.RoundedImageView_android_src);
        if (d != null) {
            setImageDrawable(d);
        }

        a.recycle();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A null type fails at once with NullPointerException instead of being stored.
        if (scaleType == null) {
            throw new NullPointerException();
        }

        // Repeating the current type does nothing; the first call always proceeds because the
        // field starts null.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            // Scaling is applied by the rounded drawable itself, so the view draws it with FIT_XY
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY );
                    break;
                // MATRIX is the only type passed through unchanged.
                default:
                    super.setScaleType(scaleType);
                    break;
            }
            // Only drawables that are RoundedDrawable and hold a different type are updated;
            // others are left as they are.
            if (this.imageDrawable instanceof RoundedDrawable
                    && ((RoundedDrawable)this.imageDrawable).getScaleType() !=  scaleType) {
                ((RoundedDrawable)this.imageDrawable).setScaleType(scaleType);
            }

            if (this.backgroundDrawable instanceof RoundedDrawable
                    && ((RoundedDrawable)this.backgroundDrawable).getScaleType() !=  scaleType) {
                ((RoundedDrawable)this.backgroundDrawable).setScaleType(scaleType);
            }

            // Layout and redraw are requested so the new type takes effect.
            setWillNotCacheDrawing(true);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the stored type, not the FIT_XY held by the base class; after
        // setScaleType(CENTER_CROP) this gives CENTER_CROP.
        return this.scaleType;
    }

    @Override
    public void setImageResource(int resId) {
        // Zero or negative ids clear the image without any resource lookup.
        if (resId <= 0) {
            this.imageDrawable = null;
            super.setImageDrawable(null);
        } else {
            // The resource is loaded here and wrapped like any other drawable, so the base class
            // receives the wrapped one.
            Drawable d = getResources().getDrawable(resId);
            if (d == null) {
                this.imageDrawable = null;
                super.setImageDrawable(null);
            } else {
                this.imageDrawable = RoundedDrawable.fromDrawable(d, this.cornerRadius, this.borderWidth, this.borderColor);
                ((RoundedDrawable)this.imageDrawable).setScaleType(this.scaleType);
                ((RoundedDrawable)this.imageDrawable).setCornerRadius((float) this.cornerRadius);
                ((RoundedDrawable)this.imageDrawable).setBorderWidth(this.borderWidth);
                ((RoundedDrawable)this.imageDrawable).setBorderColor(this.borderColor);
                super.setImageDrawable(this.imageDrawable);
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Any non-null drawable is wrapped and given the current scale type, radius, border width
        // and color; null clears the image.
        if (drawable != null) {
            this.imageDrawable = RoundedDrawable.fromDrawable(drawable, this.cornerRadius, this.borderWidth, this.borderColor);
            ((RoundedDrawable)this.imageDrawable).setScaleType(this.scaleType);
            ((RoundedDrawable)this.imageDrawable).setCornerRadius((float) this.cornerRadius);
            ((RoundedDrawable)this.imageDrawable).setBorderWidth(this.borderWidth);
            ((RoundedDrawable)this.imageDrawable).setBorderColor(this.borderColor);
        } else {
            this.imageDrawable = null;
        }

        super.setImageDrawable(this.imageDrawable);

    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // A bitmap is wrapped by the RoundedDrawable constructor directly rather than through
            // fromDrawable.
            this.imageDrawable = new RoundedDrawable(bitmap, this.cornerRadius, this.borderWidth, this.borderColor);
            ((RoundedDrawable)this.imageDrawable).setScaleType(this.scaleType);
            ((RoundedDrawable)this.imageDrawable).setCornerRadius((float) this.cornerRadius);
            ((RoundedDrawable)this.imageDrawable).setBorderWidth(this.borderWidth);
            ((RoundedDrawable)this.imageDrawable).setBorderColor(this.borderColor);
        } else {
            this.imageDrawable = null;
        }

        super.setImageDrawable(this.imageDrawable);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable d) {
        // Wrapping happens only while round background is on; otherwise the drawable, including
        // null, is stored and set as given.
        if (this.roundBackground && d != null) {
            this.backgroundDrawable = RoundedDrawable.fromDrawable(d, this.cornerRadius, this.borderWidth, this.borderColor);
            ((RoundedDrawable)this.backgroundDrawable).setScaleType(this.scaleType);
            ((RoundedDrawable)this.backgroundDrawable).setCornerRadius((float) this.cornerRadius);
            ((RoundedDrawable)this.backgroundDrawable).setBorderWidth(this.borderWidth);
            ((RoundedDrawable)this.backgroundDrawable).setBorderColor(this.borderColor);
        } else {
            this.backgroundDrawable = d;
        }

        super.setBackgroundDrawable(this.backgroundDrawable);
    }

    // Instance's getter
    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Returns the border width.
     */
    public int getBorder() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    // Instance's setter
    public void setCornerRadius(int radius) {
        // An equal value returns early; a new one goes to the image drawable and, only with round
        // background on, to a rounded background.
        if (this.cornerRadius == radius) {
            return;
        }
        this.cornerRadius = radius;
        if (this.imageDrawable instanceof RoundedDrawable) {
            ((RoundedDrawable) this.imageDrawable).setCornerRadius((float) this.cornerRadius);
        }

        if (this.roundBackground && this.backgroundDrawable instanceof RoundedDrawable) {
            ((RoundedDrawable) this.backgroundDrawable).setCornerRadius((float) this.cornerRadius);
        }
    }

    public void setBorderWidth(int width) {
        if (this.borderWidth == width) {
            return;
        }
        this.borderWidth = width;
        if (this.imageDrawable instanceof RoundedDrawable) {
            ((RoundedDrawable) this.imageDrawable).setBorderWidth(this.borderWidth);
        }

        if (this.roundBackground && this.backgroundDrawable instanceof RoundedDrawable) {
            ((RoundedDrawable) this.backgroundDrawable).setBorderWidth(this.borderWidth);
        }

        // Redraw follows every width change, even when no drawable is set.
        invalidate();
    }

    public void setBorderColor(int color) {
        if (this.borderColor == color) {
            return;
        }

        this.borderColor = color;

        if (this.imageDrawable instanceof RoundedDrawable) {
            ((RoundedDrawable) this.imageDrawable).setBorderColor(this.borderColor);
        }

        if (this.roundBackground && this.backgroundDrawable instanceof RoundedDrawable) {
            ((RoundedDrawable) this.backgroundDrawable).setBorderColor(this.borderColor);
        }

        // 只有存在边框时才需要重绘
        if (this.borderWidth > 0) {
            invalidate();
        }
    }

    /**
     * Control whether the image should be displayed in a round background
     *
     * @param flag <code>true</code>
     * <code>false</code>
     */
    public void setRoundBackground(boolean flag) {
        if (this.roundBackground == flag) {
            return;
        }

        // Must be set before the calls below, since setBackgroundDrawable reads it to decide
        // whether to wrap.
        this.roundBackground = flag;
        // Turning it on re-applies all settings to a rounded background or wraps a plain one;
        // turning it off keeps the RoundedDrawable but sets its border width and radius to 0.
        if (flag) {
            if (this.backgroundDrawable instanceof RoundedDrawable) {
                ((RoundedDrawable) this.backgroundDrawable).setScaleType(this.scaleType);
                ((RoundedDrawable) this.backgroundDrawable).setCornerRadius((float) this.cornerRadius);
                ((RoundedDrawable) this.backgroundDrawable).setBorderWidth(this.borderWidth);
                ((RoundedDrawable) this.backgroundDrawable).setBorderColor(this.borderColor);
            } else {
                setBackgroundDrawable(this.backgroundDrawable);
            }
        } else if (this.backgroundDrawable instanceof RoundedDrawable) {
            ((RoundedDrawable) this.backgroundDrawable).setBorderWidth(0);
            ((RoundedDrawable) this.backgroundDrawable).setCornerRadius(0.0F);
        }

        invalidate();
    }

}
