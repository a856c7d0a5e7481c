/*
 * Draws a 270-degree progress ring open at the bottom: a progress arc followed by a track arc,
 * with the percentage in the centre. When progress is 0 and an icon is set, the icon replaces the
 * percentage. Colours, stroke width and text size come from the CircleProgressView styled
 * attributes, which are read before setContext builds the paints from them. onMeasure records the
 * size from the measure specs and insets the arc rectangle by the stroke width. onDraw draws the
 * arcs, then either the text or the icon.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ralsalia.weather.R;
import com.ralsalia.weather.util.BitmapUtils;
import com.ralsalia.weather.util.CommonUtils;

public class CircleProgressView extends View {

    private Context context;
    private Resources resources;
    private Paint textPaint;
    private Paint progressPaint;
    private Paint trackPaint;
    private Paint iconPaint;
    private int textColor;
    private int textSize;
    private int strokeWidth;
    private int trackColor;
    private int progressColor;

    private RectF arcRect;
    private int viewWidth;
    private int viewHeight;
    private Drawable iconDrawable;

    // just 0 - 100
    private int progress = 50;

    public CircleProgressView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes must be read first, because initPaints, reached through setContext,
        // copies these fields into the paints.
        readAttributes(context, attrs);
        setContext(context);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        // Reads the attributes by raw index: 0 track colour, 1 progress colour, 2 stroke width, 3
        // text colour, 4 text size. Defaults are 16 dp text, a 6 dp stroke and the
        // activity_daily_progress_circle_blue colour, with the dp values converted to pixels.
        textSize = array.getDimensionPixelSize(4, CommonUtils.dp2px(context,16));
        textColor = array.getColor(3, context.getResources().getColor(R.color.activity_daily_progress_circle_blue));
        strokeWidth = array.getDimensionPixelSize(2, CommonUtils.dp2px(context,6));
        progressColor = array.getColor(1, context.getResources().getColor(R.color.activity_daily_progress_circle_blue));
        trackColor = array.getColor(0, Color.parseColor("#F1F1F1"));
        array.recycle();
    }

    private void setContext(Context context) {
        this.context = context;
        resources = context.getResources();
        initPaints();
    }

    /**
     * The value is not clamped; the arc maths assumes 0–100. For example, 40 sweeps 108 degrees
     * and leaves 162 for the track.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setmIconDrawable(Drawable mIconDrawable) {
        this.iconDrawable = mIconDrawable;
        invalidate();
    }

    public void setProgressTextSize(int textSize) {
        // Takes a value in dp and converts it to pixels, whereas the text size read from
        // attributes is already in pixels.
        this.textSize = CommonUtils.dp2px(context,textSize);
        textPaint.setTextSize(this.textSize);
        invalidate();
    }

    private void initPaints() {
        // progress arc paint
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // track arc paint
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        // text paint
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        // iconPaint
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size stays as super.onMeasure set it, while updateBounds takes the sizes
        // straight from the specs.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        updateBounds(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateBounds(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The box is inset by the full stroke width on every side; since the stroke is centred on
        // the arc, this leaves half a stroke of margin. Example: 200 px wide with a 12 px stroke
        // gives an arc box from 12 to 188.
        arcRect = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressArc(canvas);
        // The icon replaces the text only at exactly 0 and only if one was set; otherwise "0%" is
        // drawn.
        if (progress == 0 && iconDrawable!=null){
            drawIcon(canvas);
        }else{
            drawProgressText(canvas);
        }
    }

    private void drawProgressArc(Canvas canvas) {
        // 135 degrees is the lower left, measured clockwise from 3 o'clock. Adding 270 ends at 45,
        // the lower right, which leaves the bottom open.
        int startAngle = 135;
        // progress * 2.7 maps 0–100 onto 0–270 degrees. The track starts where the progress arc
        // ends, and the two sweeps add up to 270.
        float sweep = (float)(progress * 2.7); //last total is 270
        float trackSweep = 270f - sweep;

        //draw progress
        canvas.drawArc(arcRect, startAngle, sweep, false, progressPaint);
        //draw track
        canvas.drawArc(arcRect, startAngle + sweep, trackSweep, false, trackPaint);

    }

    private void drawProgressText(Canvas canvas) {
        String text = progress + "%";
        float textStartX = viewWidth / 2;
        float textStartY = viewHeight / 2;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the text vertically. top is negative, so baseline = centre - (top + bottom) / 2;
        // for example, top -40 and bottom 10 gives centre + 15.
        float baseline = textStartY - fontMetrics.top / 2f - fontMetrics.bottom / 2f;
        canvas.drawText(text, textStartX, baseline, textPaint);
    }

    private void drawIcon(Canvas canvas) {
        int iconWidth = CommonUtils.dp2px(context,30);
        int iconHeight = CommonUtils.dp2px(context,30);
        int iconLeft = (viewWidth - iconWidth) / 2;
        int iconTop = (viewHeight - iconHeight) / 2;
        // A new 30 × 30 dp bitmap is created on every draw and centred in the view.
        Bitmap iconBitmap = BitmapUtils.drawableToBitmap8888(iconDrawable, iconWidth, iconHeight);
        canvas.drawBitmap(iconBitmap, iconLeft, iconTop, iconPaint);
    }


}
