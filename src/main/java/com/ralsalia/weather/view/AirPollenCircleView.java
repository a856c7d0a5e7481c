/*
 * Draws an animated gauge for a pollen reading: a 240-degree ring of 30 grey dashes, open at the
 * bottom, that fills tick by tick in band colours while the centre number counts up. On the final
 * step it also shows the category label and a small arrow. Before any data is set, only the grey
 * dashes are drawn. setAnimationWithPollenBean stores the data, colours the text and arrow paints,
 * and starts a background thread; every 80 ms that thread advances currentIndex and the shown
 * value, then requests a redraw. Each onDraw rebuilds the dash points and draws ticks up to
 * currentIndex. A tap released inside the ring's bounding square calls the listener.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysAirAndPollen;

public class AirPollenCircleView extends View {
    private Paint strokePaint;
    private Paint borderPaint;
    private Paint tickPaint;
    private Paint dashPaint;
    private Paint markerPaint;
    private Paint centerTextPaint;
    private Paint labelPaint;
    private Paint arrowPaint;
    private Path outerPath;
    private Path innerPath;
    private Path arrowPath;
    private RectF outerRect;
    private RectF innerRect;
    private int viewWidth;
    private int viewHeight;
    /**
     * Angle where the arc begins, in canvas degrees measured clockwise from 3 o'clock;
     * initGeometry sets it to 150.
     */
    private int startAngle;
    /**
     * Highest tick index coloured so far. At -1, drawTicks draws nothing.
     */
    private int currentIndex = -1;
    private int sweepAngle;
    private int offset = 0;
    /**
     * Both radii are fixed in dp at construction, so the ring is 19 dp thick and does not scale
     * with the view size.
     */
    private int outerRadius = dpToPx(100);
    private int innerRadius = outerRadius - dpToPx(19);
    private int gapAngle = 120;
    /**
     * Also sets the per-step increment of the counting value when the reading is at or below this
     * maximum.
     */
    private int maxValue = 300; // 刻度最大值
    private int pollenValue = -1; // 花粉
    /**
     * The number drawn in the centre. -1 hides it; 0 starts a new count-up.
     */
    private int animatedValue = -1;
    /**
     * Number of gaps between dashes. The dash and point arrays therefore hold segmentCount + 1 =
     * 30 entries.
     */
    private int segmentCount = 29;
    /**
     * Outer and inner end points of each dash, refilled by drawDashes on every frame and read by
     * drawTicks to overlay the coloured ticks.
     */
    private float[][] startPoints;
    private float[][] endPoints;
    private DaysAirAndPollen pollenData;
    private AirPollenCircleListener listener;
    private final int maxSize = 80;

    /**
     * Widest the category label may be before it is shortened with an ellipsis; initGeometry sets
     * it to 90 dp.
     */
    private int maxTextWidth;

    public AirPollenCircleView(Context context) {
        super(context);
        initPaints();
        initGeometry();
    }

    public AirPollenCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        initGeometry();
    }

    public AirPollenCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initGeometry();
    }

    public AirPollenCircleListener getmListener() {
        return listener;
    }

    public void setAirPollenCircleViewListener(AirPollenCircleListener listener){
        this.listener = listener;
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view centre; all paths, rectangles and text positions below are
        // relative to it.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        // The paths must be rebuilt before drawDashes measures them, and drawDashes must run
        // before drawTicks because it refills the point arrays that drawTicks reads.
        getOuterCirclePath();
        getInnerCirclePath();
        drawDashes(canvas);
        drawTicks(canvas);
        drawValue(canvas);
        drawCategory(canvas);
        drawArrow(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float ex = event.getX();
        float ey = event.getY();
        int width = getWidth();
        int height = getHeight();
        // The hit box is the square around the outer circle, centred in the view, so taps in its
        // corners and in the bottom gap also count.
        int startX = (width - outerRadius * 2) / 2;
        int endX = startX + outerRadius * 2;
        int startY = (height - outerRadius * 2) / 2;
        int endY = startY + outerRadius * 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (ex > startX && ex < endX && ey > startY && ey < endY) {
                    if (listener != null) {
                        listener.onCircleClick();
                    }
                }
                break;
        }
        // Returning true for every action claims the gesture, which is what lets ACTION_UP arrive
        // here; touches never pass to views behind this one.
        return true;
    }

    /**
     * Set by the animation thread on the final step; it gates the category label and the arrow.
     */
    private boolean isLastStep;

    private void drawArrow(Canvas canvas) {
        if(isLastStep){
            arrowPath = new Path();
            // Triangle 10 dp wide with its tip 60 dp below the centre and its base at 68 dp, so it
            // points up toward the number.
            arrowPath.moveTo(0, dpToPx(60));
            arrowPath.lineTo(-dpToPx(5), dpToPx(68));
            arrowPath.lineTo(dpToPx(5), dpToPx(68));
            arrowPath.close();
            canvas.drawPath(arrowPath,arrowPaint);
        }
    }

    private void drawCategory(Canvas canvas) {
        if(isLastStep){
            String category = pollenData.getCategory();
            float width = labelPaint.measureText(category);
            // A label wider than maxTextWidth is cut to the characters breakText can fit, its last
            // three characters are replaced by "...", and the shortened string is measured again
            // so it stays centred.
            if(width > maxTextWidth){
                int breakText = labelPaint.breakText(category, 0, category.length(), true, maxTextWidth, null);
                String breakTextStr = category.substring(0, breakText - 3)+"...";
                float breakTextWidth = labelPaint.measureText(breakTextStr);
                canvas.drawText(breakTextStr, -breakTextWidth / 2, dpToPx(40), labelPaint);
            }else{
                canvas.drawText(category, -width / 2, dpToPx(40), labelPaint);
            }
        }
    }

    private void drawValue(Canvas canvas) {
        // The summed step increments rarely land on the reading exactly, so overshoots are clamped
        // down and the final step forces the exact reading.
        if (animatedValue != -1) {
            if (animatedValue > pollenValue) {
                animatedValue = pollenValue;
            }
            if ((isLastStep) && (animatedValue < pollenValue)) {
                animatedValue = pollenValue;
            }
            String str = animatedValue + "";
            canvas.drawText(str, -centerTextPaint.measureText(str) / 2, 0, centerTextPaint);
        }
    }

    private void getOuterCirclePath() {
        // The path is recreated every frame, but the RectF is created only once, because the radii
        // never change.
        outerPath = new Path();
        if (outerRect == null){
            outerRect = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
        }
        outerPath.addArc(outerRect, startAngle, sweepAngle);
    }

    private void getInnerCirclePath() {
        innerPath = new Path();
        if (innerRect == null){
            innerRect = new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius);
        }
        innerPath.addArc(innerRect, startAngle, sweepAngle);
    }

    private int targetValue = 0;
    private final Object animationLock = new Object();
    private int animationGeneration = 0;
    /**
     * Starts a new count-up for bundleBean. Under the lock it resets the shown value to 0, maps
     * the reading to a tick count with valueToIndex and takes a new generation; the thread then
     * runs that many 80 ms steps. Example: a reading of 75 maps to round(25 / 8.33) + 8 = 11,
     * giving 11 ticks over about 880 ms; each step adds 300 / 30 + 1 = 11, and drawValue caps the
     * display at 75.
     */
    public void setAnimationWithPollenBean(DaysAirAndPollen bundleBean) {
        final int valueIndex;
        final int generation;
        synchronized (animationLock) {
            animatedValue = 0;
            pollenData = bundleBean;
            pollenValue = bundleBean.getValue();
            valueIndex = valueToIndex(pollenValue);
            targetValue = valueIndex;
            setPointBeforeAnima(valueIndex);
            // Each call takes a new generation number. A thread whose captured number no longer
            // matches returns at its next step, so only the latest data keeps animating.
            generation = ++animationGeneration;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < valueIndex; i++) {
                    synchronized (animationLock) {
                        if (generation != animationGeneration) {
                            return;
                        }
                        currentIndex = i;
                        // isLastStep becomes true only on the pass where i = valueIndex - 1, which
                        // also makes drawValue show the exact reading.
                        isLastStep = (i == (valueIndex - 1));
                        if (pollenValue<=maxValue){
                            // Integer step size: 300 / 30 + 1 = 11 for readings up to 300, or
                            // reading / 30 + 1 above that; for example, 450 gives 16.
                            animatedValue = animatedValue + ( maxValue / ((segmentCount+1)) + 1);
                        }else{
                            animatedValue = animatedValue + ( pollenValue / ((segmentCount+1)) + 1);
                        }
                    }

                    try {
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // postInvalidate is used because this code runs off the UI thread. The redraw
                    // is requested after the sleep and outside the lock.
                    postInvalidate();
                }
            }
        }).start();
    }

    private int pointColor;
    private void setPointBeforeAnima(int index){
        // pollenData must already be set, because getColorWithCateValue reads its category value.
        // The centre number, label and arrow all share this one colour.
        pointColor = getColorWithCateValue();
        if (centerTextPaint!=null){
            centerTextPaint.setColor(pointColor);
        }
        if (labelPaint!=null){
            labelPaint.setColor(pointColor);
        }
        if (arrowPaint!=null){
            arrowPaint.setColor(pointColor);
        }
    }

    private void drawTicks(Canvas canvas) {
        if (currentIndex == -1) {
            return;
        }
        for (int i = 0; i <= currentIndex; i++) {
            // valueToIndex returns at most 30, so the loop bound keeps currentIndex at 29 or
            // below, within the 30-entry arrays.
            float[] startLine = startPoints[i];
            float[] endLine = endPoints[i];
            tickPaint.setColor(getColorForIndex(i));
            canvas.drawLine(startLine[0], startLine[1], endLine[0], endLine[1], tickPaint);
        }
    }

    private void drawDashes(Canvas canvas) {
        // Samples each path at 30 evenly spaced distances, from 0 up to its full length, so dash i
        // joins the i-th outer point to the i-th inner point. On a 240-degree arc the dashes sit
        // 240 / 29, about 8.3 degrees, apart.
        PathMeasure outerMeasure = new PathMeasure(outerPath, false);
        startPoints = new float[segmentCount+1][2];
        endPoints = new float[segmentCount+1][2];
        float outLen = outerMeasure.getLength();
        float[] startLine = new float[2];
        PathMeasure innerMeasure = new PathMeasure(innerPath, false);
        float inLen = innerMeasure.getLength();
        float[] endLine = new float[2];

        for (int i = 0; i <= segmentCount; i++) {
            float ratio = i * outLen / (segmentCount * 1f);
            outerMeasure.getPosTan(ratio, startLine, null);
            innerMeasure.getPosTan(i * inLen / (segmentCount * 1f), endLine, null);
            startPoints[i][0] = startLine[0];
            startPoints[i][1] = startLine[1];
            endPoints[i][0] = endLine[0];
            endPoints[i][1] = endLine[1];
            Resources resources = getContext().getResources();
            dashPaint.setColor(resources.getColor(R.color.dash_gray));
            canvas.drawLine(startLine[0], startLine[1], endLine[0], endLine[1], dashPaint);
        }

    }

    private void initPaints() {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
        }
        if (arrowPaint == null) {
            arrowPaint = new Paint();
            arrowPaint.setStyle(Paint.Style.FILL);
        }
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
        }

        if (centerTextPaint == null) {
            centerTextPaint = new Paint();
            centerTextPaint.setStyle(Paint.Style.FILL);
            centerTextPaint.setColor(this.getContext().getResources().getColor(R.color.dash_brown));
            centerTextPaint.setTextSize(spToPx(50));
        }
        if (labelPaint == null) {
            labelPaint = new Paint();
            labelPaint.setStyle(Paint.Style.STROKE);
            labelPaint.setAntiAlias(true);
            labelPaint.setTextSize(spToPx(12));
        }


        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
        }


        if (tickPaint == null) {
            tickPaint = new Paint();
            tickPaint.setStyle(Paint.Style.STROKE);
            tickPaint.setStrokeWidth(dpToPx(3));
            tickPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        if (dashPaint == null) {
            dashPaint = new Paint();
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setStrokeWidth(dpToPx(3));
            dashPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        if (markerPaint == null) {
            markerPaint = new Paint();
            markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            markerPaint.setColor(Color.RED);
            markerPaint.setStrokeWidth(4);
        }
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 19 dp at density 2.75 is 52.25; adding 0.5 and
        // truncating gives 52.
        return (int) (dp * density + 0.5f);
    }

    private void initGeometry() {
        // A 120-degree gap leaves a 240-degree sweep. The sweep starts at 120 / 2 + 90 = 150
        // degrees, which centres the gap on the bottom at 90 degrees.
        sweepAngle = 360 - gapAngle;
        startAngle = gapAngle / 2 + 90;
        maxTextWidth = dpToPx(90);
    }

    public int spToPx(float sp) {

        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        return (int) (sp * scaledDensity + 0.5f);

    }

    /**
     * Maps a reading to a tick count on a piecewise scale: 0–50 covers ticks 0–8, 51–100 covers
     * 8–14 and 101–300 covers 14–30. Any other value, including negatives and anything above 300,
     * fills all 30. Example: 200 gives round(100 / 12.5) + 14 = 22. A result of 0 is raised to 1,
     * so at least one tick animates.
     */
    private int valueToIndex(int value) {
        int index;
        if (value >= 0 && value <= 50) {
            index = Math.round((value / 6.25f));
        } else if (value >= 51 && value <= 100) {
            index = Math.round((value - 50) / 8.33f) + 8;
        } else if (value >= 101 && value <= 300) {
            index = Math.round((value - 100) / 12.5f) + 14;
        } else {
            index = segmentCount + 1;
        }
        return (index == 0) ? 1 : index;
    }



    /**
     * Category values 1 to 6 pick green, yellow, orange, red, purple and brown in turn; any other
     * value gets grey.
     */
    private int getColorWithCateValue() {
        Resources resources = this.getContext().getResources();
        int colorVal = pollenData.getCategoryValue();
        if (colorVal == 1) {
            return resources.getColor(R.color.dash_green);
        } else if (colorVal == 2) {
            return resources.getColor(R.color.dash_yellow);
        } else if (colorVal == 3) {
            return resources.getColor(R.color.dash_orange);
        } else if (colorVal == 4) {
            return resources.getColor(R.color.dash_red);
        } else if (colorVal == 5) {
            return resources.getColor(R.color.dash_purple);
        } else if (colorVal == 6) {
            return resources.getColor(R.color.dash_brown);
        } else {
            return resources.getColor(R.color.dash_gray);
        }
    }

    /**
     * Tick colour by position along the ring: ticks 0–7 green, 8–13 yellow, 14–17 orange, 18–21
     * red, 22–25 purple, and 26 and above brown.
     */
    private int getColorForIndex(int index) {
        Resources resources = this.getContext().getResources();
        if (index >= 0 && index <= 7) {
            return resources.getColor(R.color.dash_green);
        } else if (index >= 8 && index <= 13) {
            return resources.getColor(R.color.dash_yellow);
        } else if (index >= 14 && index <= 17) {
            return resources.getColor(R.color.dash_orange);
        } else if (index >= 18 && index <= 21) {
            return resources.getColor(R.color.dash_red);
        } else if (index >= 22 && index <= 25) {
            return resources.getColor(R.color.dash_purple);
        } else if (index >= 26) {
            return resources.getColor(R.color.dash_brown);
        }
        return resources.getColor(R.color.dash_gray);
    }

   /**
    * Implemented by the host to react to a tap released inside the gauge's bounding square.
    */
   public interface AirPollenCircleListener {
        void onCircleClick();
    }

}
