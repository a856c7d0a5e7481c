/*
 * Draws a day's sun path as a dashed arc across the top of a circle, with dots and labels for
 * sunrise and sunset, a sun icon at the current point and a filled band over the rest of the arc.
 * onSizeChanged sizes the arc and finds its end points. setDayBean turns the day's rise and set
 * epochs into a target sweep in degrees. onDraw rebuilds the progress path from the shared
 * progress field on every frame. The animation thread and updateProgress only change progress and
 * ask for a redraw, so onSizeChanged must run before the first draw for the end points to exist.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SunRiseView extends View {
    private RectF mArcRect;

    /**
     * Degrees swept along the arc from the sunrise end; the sun is drawn where a sweep of this
     * many degrees ends. The animation thread writes it while onDraw reads it.
     */
    private int progress = 1;
    /**
     * Sweep in degrees that the animation climbs to, set from calcProgress whenever setDayBean
     * runs; it stays 0 until then, so the animation loop runs no steps.
     */
    private int mMaxProgress = 0;
    private Paint progressPaint;
    private Paint highlightPaint;

    /**
     * Y of the line through both arc ends, in the canvas coordinates after onDraw moves the origin
     * to the centre; the fill shapes close down to one pixel below it.
     */
    private float mHorizonY;
    private Path fillPath;

    private DaysForecast.Day dayBean;
    /**
     * Sunrise and sunset ends of the arc as {x, y}, measured in initLayout; null before the first
     * onSizeChanged.
     */
    private float[] riseCoords;
    private float[] setCoords;
    /**
     * Current sun point, recomputed by calcSunPos on every draw and read by the fill and icon
     * steps that follow it.
     */
    private float[] sunPos;
    public boolean animating = false;
    /**
     * Handle of the latest animation thread; volatile so a running thread sees when a newer
     * startAnimation has replaced it.
     */
    private volatile Thread animationThread;
    private Path gradientArcPath;
    private Path dashArcPath;
    private Paint gradientPaint;
    public Path progressPath;
    private Paint arcLinePaint;
    private Paint dotPaint;
    private int mStartAngle;
    private int mArcOffset;

    private int radius;
    private int offsetY;
    private Paint mLeftSunTextPaint;
    private Paint mRightSunTextPaint;
    private String riseTimeText;
    private String setTimeText;
    private Paint mDescribePaint;

    private int dotRadius = 3;

    private int textSizeSP;
    /**
     * Delay between animation steps in milliseconds: 1000 / 50 = 20, so each degree takes 20 ms
     * and a 65-degree sweep takes about 1.3 s.
     */
    private int frameDelay = 1000 / 50;


    public DaysForecast.Day getDayBean() {
        return dayBean;
    }

    /**
     * 控制上面的文本的位置
     */
    private int topTextMargin = 15;
    /**
     * 如果不够的话，只需要画上 “升起/设置”
     * 列表图标的中间位置
     */
    private int maxTextWidth ;

    private Paint bitmapPaint;

    public int getmTopTextMargin() {
        return topTextMargin;
    }

    public void setmTopTextMargin(int mTopTextMargin) {
        this.topTextMargin = mTopTextMargin;
    }


    /**
     * 字体是否加粗
     */
    private boolean boldText = false;

    private int leftSunTextColor;

    private int rightSunTextColor;

    private int mMarginTop;

    public int getmLeftSunTextColor() {
        return leftSunTextColor;
    }

    public int getmMarginTop() {
        return mMarginTop;
    }

    public void setmMarginTop(int marginTop) {
        this.mMarginTop = marginTop;
    }

    public void setmLeftSunTextColorResource(int leftSunTextColorResource) {
        this.leftSunTextColor = leftSunTextColorResource;
        if (mLeftSunTextPaint != null) {
            mLeftSunTextPaint.setColor(leftSunTextColorResource);
        }
    }

    public int getmRightSunTextColor() {
        return rightSunTextColor;
    }

    public void setmRightSunTextColorResource(int rightSunTextColorResource) {
        this.rightSunTextColor = rightSunTextColorResource;
        if (mRightSunTextPaint != null) {
            mRightSunTextPaint.setColor(rightSunTextColorResource);
        }
    }

    public int getmSunriseTextSizeSP() {
        return textSizeSP;
    }

    /**
     * Stores the size already converted from sp to pixels and pushes it to any paints that exist.
     * During init it runs before the paints are created, so the null checks skip them and the
     * paints read textSizeSP instead.
     */
    public void setmTextSizeSP(int mTextSizeSP) {
        this.textSizeSP = spToPx(mTextSizeSP);
        if (mDescribePaint != null) {
            mDescribePaint.setTextSize(spToPx(mTextSizeSP));
        }
        if (mRightSunTextPaint != null) {
            mRightSunTextPaint.setTextSize(spToPx(mTextSizeSP));
        }
        if (mLeftSunTextPaint != null) {
            mLeftSunTextPaint.setTextSize(spToPx(mTextSizeSP));
        }
    }

    /**
     * Computes the animation target at once from the current clock; calcProgress also fills the
     * rise and set time texts when both epochs are present.
     */
    public void setDayBean(DaysForecast.Day dayBean) {
        this.dayBean = dayBean;
        mMaxProgress = calcProgress();
        Log.d("", "setDayBean: ");
    }

    public SunRiseView(Context context) {
        this(context, null);
    }

    public SunRiseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunRiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        init();
    }

    /**
     * This constructor reads the same attributes as the others before init.
     */
    public SunRiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, context);
        init();
    }

    private void readAttributes(@Nullable AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SunRiseView);
        // Attributes are read by index: 0 is bold, 1 is max text width, 2 is top text margin, 3 is
        // margin top, kept in dp as setmMarginTop takes it. These indices must follow the
        // attribute order in R.styleable.SunRiseView.
        float marginTop = typedArray.getDimension(3, 0);
        float topTextMargin = typedArray.getDimension(2, 0);
        // Example: a margin of 30 px on a density-3 screen is stored as 10, which initLayout turns
        // back into pixels with dpToPx.
        mMarginTop = (int) (marginTop / context.getResources().getDisplayMetrics().density);
        this.topTextMargin = (int) topTextMargin;
        boldText = typedArray.getBoolean(0, false);
        // Without the attribute, labels may be up to 800 dp wide before drawTimeTexts shortens
        // them.
        maxTextWidth = (int) typedArray.getDimension(1, dpToPx(800));
        typedArray.recycle();
    }

    private void init() {
        // With sweepAngle 130 the unused 50 degrees split evenly: mArcOffset is 25, and the arc
        // starts at 205 degrees and ends at 335, measured clockwise from the positive x axis, so
        // it bows upward over the centre.
        mStartAngle = (180 - sweepAngle) / 2 + 180; // 计算起始的地方距离开始的角度
        mArcOffset = (180 - sweepAngle) / 2;

        progressPaint = new Paint();
        progressPaint.setColor(getContext().getResources().getColor(R.color.sun_dash_orange));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(dpToPx(3)); // 画笔宽度
        progressPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0)); // 画虚线

        arcLinePaint = new Paint();
        arcLinePaint.setStrokeWidth(dpToPx(3)); // 画笔的宽度
        arcLinePaint.setStyle(Paint.Style.STROKE);
        arcLinePaint.setColor(getContext().getResources().getColor(R.color.curve_view_line_color));
        arcLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        dotPaint = new Paint();
        dotPaint.setColor(getContext().getResources().getColor(R.color.sun_dash_orange));
        dotPaint.setStyle(Paint.Style.FILL);//实心点

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(getResources().getColor(R.color.item_presed_color));


        // Must come before the text paints are built, because they take their size from
        // textSizeSP, which this call sets.
        setmTextSizeSP(12);
        leftSunTextColor = getContext().getResources().getColor(R.color.color_text_grey);
        rightSunTextColor = getContext().getResources().getColor(R.color.color_text_grey);
        mLeftSunTextPaint = new Paint();
        mLeftSunTextPaint.setAntiAlias(true);
        mLeftSunTextPaint.setColor(leftSunTextColor);
        mLeftSunTextPaint.setTextSize(textSizeSP);

        mRightSunTextPaint = new Paint();
        mRightSunTextPaint.setAntiAlias(true);
        mRightSunTextPaint.setColor(leftSunTextColor);
        mRightSunTextPaint.setTextSize(textSizeSP);


        if (boldText) {
            Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            mLeftSunTextPaint.setTypeface(typeface);
            mRightSunTextPaint.setTypeface(typeface);
        }
        mDescribePaint = new Paint();
        mDescribePaint.setAntiAlias(true);
        mDescribePaint.setColor(getContext().getResources().getColor(R.color.color_setting_describe_text));
        mDescribePaint.setTextSize(textSizeSP);


        // 画渐变色
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);

        mArcRect = new RectF();
        bitmapPaint = new Paint();

        gradientArcPath = new Path();
        dashArcPath = new Path();
    }


    /**
     * Moves the sun straight to its current clock position and refreshes the time texts, without
     * animating.
     */
    public void updateProgress() {
        this.progress = calcProgress();
        invalidate();
    }

    /**
     * Puts the sun at the sunrise end; progress restarts at 1, as in startAnimation.
     */
    public void resetProgress() {
        this.progress = 1;
        invalidate();
    }

    /**
     * Today: the sun moves along the arc up to where it is now; a day without both epochs jumps
     * there at once.
     */
    public void showTodayState() {
        if (!startAnimation()) {
            updateProgress();
        }
    }

    /**
     * Another day has no current sun position, so the sun rests at the sunrise end.
     */
    public void showOtherDayState() {
        resetProgress();
    }

    /**
     * Returns false without starting a thread when there is no day or either epoch is empty;
     * showTodayState then falls back to updateProgress. The target mMaxProgress comes from the
     * last setDayBean call, so that call must come first.
     */
    public boolean startAnimation() {
        this.progress = 1;
        if (dayBean == null
                || TextUtils.isEmpty(dayBean.getEpochRise())
                || TextUtils.isEmpty(dayBean.getEpochSet())) {
            return false;
        }

        animating = true;
        animationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mMaxProgress; i++) {
                    // A newer startAnimation overwrites animationThread, so an older thread sees
                    // it is stale and stops here instead of racing the new one.
                    if (animationThread != Thread.currentThread()) {
                        return;
                    }
                    // One degree per step; the loop breaks as soon as progress passes the target.
                    progress++;
                    if (progress > mMaxProgress) {
                        animating = false;
                        break;
                    }

                    try {
                        Thread.sleep(frameDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // postInvalidate because this runs off the UI thread, where invalidate may not
                    // be called.
                    SunRiseView.this.postInvalidate();
                }
                animating = false;
            }
        });
        animationThread.start();

        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All later coordinates are relative to the view centre. calcSunPos must run before
        // drawArcs, because it builds the progressPath that drawArcs strokes and sets the sunPos
        // used by drawFill and drawSunIcon.
        canvas.translate(viewWidth / 2, viewHeight / 2); // 画布移动到中心
        calcSunPos(); // 计算坐标点
        drawArcs(canvas); // 画圆弧
        drawGradientArc(canvas); // 画渐变
        drawFill(canvas); // 画填充颜色
        drawDots(canvas); // 画圆点
        drawSunIcon(canvas); // 画太阳
        drawTimeTexts(canvas);
    }

    private void drawTimeTexts(Canvas canvas) {
        // Both texts are set only by calcProgress when the day has both epochs, so without them no
        // labels or times are drawn.
        if (TextUtils.isEmpty(riseTimeText) || TextUtils.isEmpty(setTimeText)) return;

        // Label baselines sit topTextMargin below each arc end and the time texts twice that far,
        // each centred on that end's x.
        int sun_text_height = topTextMargin;

        int describeMargin = topTextMargin;


        // riseCoords[0] 代表 x坐标
        String sunRiseText = getContext().getResources().getString(R.string.sun_rise);
        float riseTextWidth = mLeftSunTextPaint.measureText(sunRiseText);
        if (riseTextWidth > maxTextWidth) {
            // 表示需要缩短一下
            int size = mLeftSunTextPaint.breakText(sunRiseText, 0, sunRiseText.length(), true, maxTextWidth, null) - 3;
            sunRiseText = sunRiseText.substring(0, size) + "...";
            riseTextWidth = mLeftSunTextPaint.measureText(sunRiseText);
            canvas.drawText(sunRiseText, riseCoords[0] - riseTextWidth / 2, riseCoords[1] +
                    sun_text_height, mLeftSunTextPaint);
        } else {
            canvas.drawText(sunRiseText, riseCoords[0] - riseTextWidth / 2, riseCoords[1] +
                    sun_text_height, mLeftSunTextPaint);
        }

        String mSunsetText = getContext().getResources().getString(R.string.run_set);
        riseTextWidth = mLeftSunTextPaint.measureText(mSunsetText);
        if (riseTextWidth > maxTextWidth) {
            // 表示需要缩短一下
            int size = mLeftSunTextPaint.breakText(mSunsetText, 0, mSunsetText.length(),
                    true, maxTextWidth, null) - 3;
            mSunsetText = mSunsetText.substring(0, size) + "...";
            riseTextWidth = mLeftSunTextPaint.measureText(mSunsetText);
            canvas.drawText(mSunsetText, setCoords[0] -
                    riseTextWidth / 2, riseCoords[1] + sun_text_height, mRightSunTextPaint);
        } else {
            canvas.drawText(mSunsetText, setCoords[0] - riseTextWidth / 2,
                    setCoords[1] + sun_text_height, mRightSunTextPaint);
        }

        float mRiseTimeWidth = mDescribePaint.measureText(riseTimeText);
        float mSetTimeWidth = mDescribePaint.measureText(setTimeText);
        canvas.drawText(riseTimeText, riseCoords[0] - mRiseTimeWidth / 2, riseCoords[1] +
                describeMargin * 2, mDescribePaint);
        canvas.drawText(setTimeText, setCoords[0] - mSetTimeWidth / 2, setCoords[1] +
                describeMargin * 2, mDescribePaint);
    }

    /**
     * 计算进度
     *
     * @return
     */
    public int calcProgress() {
        // No day means a full sweep, which puts the sun at the sunset end.
        if (dayBean == null) return sweepAngle;
        int progress;

        // epoch rise sunset
        long currentTime = (int) (System.currentTimeMillis() / 1000L);
        long sunrise, sunset;

        if (!TextUtils.isEmpty(dayBean.getEpochSet()) && !TextUtils.isEmpty(dayBean.getEpochRise())) {
            // Epoch strings are parsed as int seconds; a non-numeric value throws
            // NumberFormatException.
            sunrise = Integer.parseInt(dayBean.getEpochRise());
            sunset = Integer.parseInt(dayBean.getEpochSet());

            /** Check if the current time falls between sunrise and sunset*/
            if (currentTime <= sunset && currentTime >= sunrise) {
                // The elapsed share of daylight is mapped onto the arc: rise 1000, set 2000 and
                // now 1500 give 500 / 1000 * 130 = 65 degrees, the top of the arc.
                progress = (int) ((float) (currentTime - sunrise) / (sunset - sunrise) * sweepAngle);
            } else {
                /** Sun is either not risen, or sun has set*/

                /****计算当前时间*****/
                String timeZone = dayBean.getTimeZone();
                SimpleDateFormat sdf;
                // Outside daylight, the hour of day in the day's time zone picks the end: hours 0
                // to 11 leave the sun at sunrise (1), later hours put it at sunset (sweepAngle).
                sdf = new SimpleDateFormat("H");
                if (!TextUtils.isEmpty(timeZone)) {
                    // The zone string is appended to GMT to form a custom offset zone; when it is
                    // empty the default zone is used.
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT" + timeZone));
                }
                Integer hour = Integer.parseInt(sdf.format(System.currentTimeMillis()));

                if (hour >= 0 && hour <= 11) {
                    progress = 1;
                } else {
                    progress = sweepAngle;
                }
            }
            // Refreshed on every calculation, so the labels follow the current 12- or 24-hour
            // setting.
            updateTimeText(sunrise, sunset);
        } else {
            progress = sweepAngle;
        }
        return progress;
    }

    private void updateTimeText(long riseTime, long setTime) {
        String riseTimeStr;
        String setTimeStr;
        boolean is24TimeFormat = CommonUtils.is24HourFormat(getContext());
        riseTimeStr = formatTime(riseTime, is24TimeFormat);
        setTimeStr = formatTime(setTime, is24TimeFormat);
        // In 12-hour mode the rise text always gets the a.m. suffix and the set text p.m.,
        // whatever the hour.
        if (!is24TimeFormat) {
            riseTimeStr = riseTimeStr + " a.m.";
            setTimeStr = setTimeStr + " p.m.";
        }
        this.riseTimeText = riseTimeStr;
        this.setTimeText = setTimeStr;
    }

    private String formatTime(long time, boolean format24) {
        String timezone = dayBean.getTimeZone();

        SimpleDateFormat sdf;
        if (format24)
            sdf = new SimpleDateFormat("HH:mm");
        else {
            sdf = new SimpleDateFormat("hh:mm");
        }
        if (!TextUtils.isEmpty(timezone)) {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT" + timezone));
        }
        // Epoch seconds times 1000 gives the milliseconds that Date expects.
        return sdf.format(new Date(time * 1000));
    }


    /**
     * 计算太阳的位置
     */
    private void calcSunPos() {
        progressPath = new Path();
        // Arc from the sunrise end sweeping progress degrees; its end, found by measuring at the
        // full length, is the sun point.
        progressPath.addArc(mArcRect, mStartAngle, progress); // 这里控制符合进程条
        PathMeasure measure = new PathMeasure(progressPath, false);
        float len = measure.getLength();
        float[] pos = new float[2];
        measure.getPosTan(len, pos, null);
        sunPos = pos;
        if (progressPath == null) {
            sunPos[0] = riseCoords[0];
            sunPos[1] = riseCoords[1];
        }
        Log.d("", "calSunPos: ");
    }

    /**
     * 画渐变色的
     *
     * @param canvas
     */
    private void drawGradientArc(Canvas canvas) {
        canvas.drawPath(gradientArcPath, gradientPaint);
    }

    /**
     * 画两个小点
     *
     * @param canvas
     */
    private void drawDots(Canvas canvas) {
        //画日出点
        canvas.drawCircle(riseCoords[0], riseCoords[1], dpToPx(dotRadius), dotPaint);
        //画日落点
        canvas.drawCircle(setCoords[0], setCoords[1], dpToPx(dotRadius), dotPaint);
    }

    /**
     * 画扇形里面的填充颜色
     *
     * @param canvas
     */
    private void drawFill(Canvas canvas) {
        //画已经度过的地方的颜色
        fillPath = new Path();
        float[] restStart = new float[2];
        // Starts at the sun (mStartAngle + progress) and sweeps what is left of the arc: with
        // progress 65 it runs from 270 to 335 degrees, the 65 degrees remaining. Its first point
        // becomes restStart.
        fillPath.addArc(mArcRect, progress + 180 + mArcOffset, 180 - mArcOffset * 2 - progress);
        PathMeasure measure = new PathMeasure(fillPath, false);
        measure.getPosTan(0, restStart, null);
        // A separate contour runs from the sunset end down past the horizon, across to a point
        // under the sun, up to the sun and on to restStart, so filling covers the region below the
        // remaining arc.
        fillPath.moveTo(setCoords[0], setCoords[1]);
        fillPath.lineTo(setCoords[0], setCoords[1] + 1);
        fillPath.lineTo(sunPos[0], mHorizonY+1);
        fillPath.lineTo(sunPos[0],sunPos[1]);
        fillPath.lineTo(restStart[0], restStart[1]);
        canvas.drawPath(fillPath,highlightPaint);

        Path highlightPath = new Path();
        // A line from under the sun up to the arc, then the remaining arc to sunset; forceMoveTo
        // false joins them, and filling closes the shape, covering the same region again.
        highlightPath.moveTo(sunPos[0],mHorizonY+1);
        highlightPath.arcTo(mArcRect,progress + 180 + mArcOffset, 180 - mArcOffset * 2 - progress,false);
        canvas.drawPath(highlightPath,highlightPaint);
    }

    /**
     * 画圆弧
     *
     * @param canvas
     */
    private void drawArcs(Canvas canvas) {
        // 画完整的弧度线
        canvas.drawPath(dashArcPath, arcLinePaint);

        //画进度条的点
        canvas.drawPath(progressPath, progressPaint);
    }

    private void drawSunIcon(Canvas canvas) {
        Bitmap sunIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sunny);
        // A square of sunIconSize dp centred on sunPos; 24 dp at density 2 gives 48 px, 24 px on
        // each side of the sun.
        int left = (int) (sunPos[0] - dpToPx(sunIconSize) / 2);
        int top = (int) (sunPos[1] - dpToPx(sunIconSize) / 2); // 位置
        int right = (int) (sunPos[0] - dpToPx(sunIconSize) / 2 + dpToPx(sunIconSize));
        int bottom = (int) (sunPos[1] - dpToPx(sunIconSize) / 2 + dpToPx(sunIconSize));
        canvas.drawBitmap(sunIcon, null, new RectF(left, top, right, bottom), bitmapPaint);
    }

    /****
     * 控制放置太阳图标的矩形的大小
     ***/
    private int sunIconSize = 24;

    private int sweepAngle = 130; // 弧度长度

    private int viewWidth, viewHeight; // 整个view的宽度和高度

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        initLayout();
    }

    private void initLayout() {

        // Example: a height of 200 px gives radius 160 and, with no top margin, offsetY 60. The
        // circle's centre sits 60 px below the view centre, so its top lands at -100, the view's
        // upper edge.
        radius = (int) (viewHeight * 0.8); // 半圆的半径
        offsetY = radius - viewHeight / 2 + dpToPx(mMarginTop);


        mArcRect = new RectF(-radius, -radius + offsetY, radius, radius + offsetY);
        gradientArcPath.reset();
        // Same arc as the dashed line; measuring it gives the sunrise point at length 0 and the
        // sunset point at its full length.
        gradientArcPath.addArc(mArcRect, mStartAngle, sweepAngle);

        PathMeasure measure = new PathMeasure(gradientArcPath, false);
        float length = measure.getLength();

        float[] riseCoords = new float[2];
        float[] setCoords = new float[2];
        measure.getPosTan(0, riseCoords, null);
        this.riseCoords = riseCoords;
        measure.getPosTan(length, setCoords, null);
        this.setCoords = setCoords;

        int[] colors = {
                getContext().getResources().getColor(R.color.sun_shader_start),
                getContext().getResources().getColor(R.color.sun_shader_end)
        };

        // The gradient runs from the sunrise end to the sunset end and clamps beyond them.
        LinearGradient gradient = new LinearGradient(
                riseCoords[0],riseCoords[1], setCoords[0],setCoords[1], colors, null, Shader.TileMode.CLAMP );
        gradientPaint.setShader(gradient);

        // The integer half-gap (25 for a 130-degree sweep) is the end points' angle above the
        // centre, so the horizon lies radius * sin 25° above the circle's centre, then is shifted
        // by offsetY.
        mHorizonY = (float) -(Math.sin(Math.toRadians((180 - sweepAngle) / 2)) * radius); // 地平线的y坐标
        mHorizonY += offsetY;

        dashArcPath = new Path();
        dashArcPath.addArc(mArcRect, mStartAngle, sweepAngle);
    }


    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5, which truncates to 8.
     */
    public int dpToPx(float value) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    public int spToPx(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
