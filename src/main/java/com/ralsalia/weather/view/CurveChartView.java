/*
 * Draws a twelve-hour forecast strip: shaded columns, a dashed spline through the hourly
 * temperatures, a ringed dot and a temperature over each point, time labels along the bottom, and
 * for each hour a weather icon, wind text and a rain drop tinted by precipitation probability.
 * setHourData feeds setPointsY, which stores the raw temperatures and converts them to pixel
 * heights through normalizeTemps and valueToY. Until the first onDraw, that conversion is
 * postponed by 180 ms. Each onDraw rebuilds the column centres from the measured width. drawCurve
 * then fits splines through those centres and fills xCoords and yCoords, which every later drawing
 * step reads, so drawCurve must run first.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.HoursForecast;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.UnitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CurveChartView extends View {

    /**
     * Number of time labels drawn; drawTimeLabels indexes both hourList and xCoords up to this
     * count, so both need at least 12 entries.
     */
    private final int hourCount = 12;
    private List<HoursForecast.Hour> hourList;
    private UnitBean unit;
    /**
     * Widest wind text allowed, in pixels, before drawWeatherIconAndText shortens it with an
     * ellipsis.
     */
    private int maxTextWidth;

    Paint dividerPaint;//分割线画笔
    Paint linePaint;
    Paint textPaint;    //文本画笔
    Paint tempTextPaint;    //温度文本画笔
    Paint backgroundPaint;
    Paint columnPaint;

    Paint pointPaint;
    Paint pointCenterPaint;

    Paint curvePaint;    // 曲线画笔


    /**
     * Set by the first onDraw; until then setPointsY postpones the pixel conversion instead of
     * running it at once.
     */
    private boolean drawn = false;
    private int viewWidth;      // 控件宽度
    private int viewHeight;     // 控件高度
    /**
     * The step is viewWidth divided by columnCount using integer division before it is stored as a
     * float, e.g. 730 / 12 gives 60.
     */
    private float xStep;      // 每刻度X轴步进值
    private float yStep;      // 每刻度Y轴步进值
    /**
     * Extremes of the latest list passed to setPointsY, used by normalizeTemps as the scaling
     * range.
     */
    private int maxTemp;    // Y轴最大值
    private int minTemp;    // Y轴最小值

    /**
     * Temperatures exactly as passed to setPointsY, read by drawTempText for the labels.
     */
    private List<Integer> tempValues = new ArrayList<>();  // 原始Y轴数据点
    private List<Integer> xPositions;  // 转换后的X轴坐标（刻度值）
    /**
     * Pixel y of each temperature after normalizeTemps and valueToY; null while there is no usable
     * data, which leaves the curve undrawn.
     */
    private List<Integer> yPositions;  // 转换后的Y轴坐标（刻度值）

    private final float topMargin = 85;       // 顶部留白
    private final float bottomMargin = 60;    // 底部留白
    private Path curvePath;     // 曲线路径
    /**
     * Spline segments rebuilt by drawCurve on every draw, one for each gap between neighbouring
     * positions.
     */
    List<Cubic> xCubics;
    List<Cubic> yCubics;
    private final int chartHeight = 192;  //图表的高度(dp)
    private final int columnWidth = 60;   //每个列的宽度
    private final int columnCount = 12;   //列的个数

    private List<Integer> cachedValues = new ArrayList<>();
    /**
     * On-curve anchor points refilled by drawCurve on every draw: 12 entries for 12 columns, or
     * empty when no curve was built.
     */
    private List<Float> xCoords = new ArrayList<>();
    private List<Float> yCoords = new ArrayList<>();


    /**
     * All three constructors only prepare paints; data arrives later through setHourData or
     * setPointsY.
     */
    public CurveChartView(Context context) {
        super(context);
        initPaints();
    }

    public CurveChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CurveChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void initPaints() {
        // 60 dp converted with the display density, e.g. 180 px at density 3.
        maxTextWidth = dpToPx(60);

        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#F7F7F9"));
        dividerPaint.setStrokeWidth(1.5f);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#2E88CE"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        // 初始化文本画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#969696"));
        textPaint.setStrokeWidth(3f);

        tempTextPaint = new Paint();
        tempTextPaint.setColor(Color.BLACK);
        tempTextPaint.setAntiAlias(true);
        tempTextPaint.setStrokeWidth(3f);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#ffffff"));
        backgroundPaint.setStrokeWidth(2.5f);

        columnPaint = new Paint();

        pointPaint = new Paint();
        pointCenterPaint = new Paint();

        // The outer point circle uses the curve colour and the inner one white, so each point
        // reads as a hollow dot.
        pointPaint.setColor(getContext().getResources().getColor(R.color.curve_view_line_color));
        pointCenterPaint.setColor(getContext().getResources().getColor(R.color.white));

        columnPaint.setColor(getContext().getResources().getColor(R.color.curve_view_bg));
        backgroundPaint.setStrokeWidth(2.5f);


        // 初始化曲线画笔
        curvePaint = new Paint();
        curvePaint.setColor(getContext().getResources().getColor(R.color.curve_view_line_color));
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        // xPositions is created here, while yPositions stays null until data is converted;
        // drawCurve and drawTimeLabels treat null as no data.
        xPositions = new ArrayList<>();
        curvePath = new Path();
    }

    public List<HoursForecast.Hour> getmHourBean() {
        return hourList;
    }

    /**
     * Keeps references to the list and the unit, and with 12 or more hours pulls each hour's
     * temperature out for the curve.
     */
    public void setHourData(List<HoursForecast.Hour> mHourBeanList, UnitBean unit) {
        this.hourList = mHourBeanList;
        this.unit = unit;
        // With fewer than 12 hours, the old temperatures are dropped and hourList and unit are replaced.
        // The curve, points, labels and icons then stop drawing.
        if (mHourBeanList == null || mHourBeanList.size() < columnCount) {
            tempValues.clear();
            yPositions = null;
            invalidate();
            return;
        } else {
            List<Integer> temps = new ArrayList<>();
            for (HoursForecast.Hour item : mHourBeanList) {
                // intValue truncates toward zero, so 21.7 becomes 21 and -3.6 becomes -3.
                temps.add(Double.valueOf(item.getTemp()).intValue());
            }
            setPointsY(temps);
        }
    }

    /**
     * Collections.max and min throw on an empty list, so callers must pass at least one value;
     * with null nothing changes, but a redraw is still requested.
     */
    public void setPointsY(List<Integer> temps) {
        if (temps != null) {
            maxTemp = Collections.max(temps);
            minTemp = Collections.min(temps);
            tempValues.clear();
            cachedValues.clear();
            tempValues.addAll(temps);
            final List<Integer> finalTemps = temps;
            // valueToY scales by viewHeight, which stays 0 until onMeasure runs, so before the
            // first draw the conversion is posted 180 ms later on a Handler for the calling
            // thread's looper. The caller's list itself is captured, so changes made to it in that
            // window change the result.
            if (!drawn) {//UI还没有构建
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setYDatas(finalTemps);
                    }
                }, 180);
            } else {
                setYDatas(finalTemps);
            }
        }
        invalidate();
    }

    /**
     * Replaces yPositions with a new list, converting each normalized value to a pixel y in place.
     */
    private void setYDatas(List<Integer> temps) {
        yPositions = normalizeTemps(temps);
        for (int i = 0; i < yPositions.size(); i++) {
            int y = valueToY(yPositions.get(i));
            yPositions.set(i, y);
        }
        invalidate();
    }

    /**
     * 将处理过的Y轴数据点转换Y轴坐标
     */
    public int valueToY(int y) {
        return (int) (viewHeight - ((y / 100.0f) * (viewHeight)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 动态计算每刻度步进值
        yStep = viewHeight / (columnCount - 1);
        xStep = viewWidth / columnCount;
        drawn = true;
        xPositions.clear();
        // Column centres sit half a step in: xStep 60 gives 30, 90, … 690.
        for (int i = 0; i < columnCount; i++) {
            xPositions.add((int) ((i + 0.5) * xStep));
        }
        drawBackground(canvas);
        drawCurve(canvas);
        drawTimeLabels(canvas);
        // Label, point and icon drawing run inside a try, so an exception there is printed and the
        // remaining steps in the block are skipped; the background, curve and time labels are
        // already on the canvas by then.
        try {
            drawTempText(canvas);
            drawPoints(canvas);
            drawWeatherIconAndText(canvas);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    private void drawWeatherIconAndText(Canvas canvas) {
        //处理数据为零的情况
        if (xCoords == null || xCoords.size() == 0) {
            return;
        }
        Log.d("CurveChartView", "drawWeatherIconAndText: ");
        // hasEnoughHours keeps hourList.get(i) in range; unit must already have been set by
        // setHourData, because it is read next.
        if (!hasEnoughHours())
            return;
        int iconSize = dpToPx(24);
        // Top edge of the icon at 103 dp; the wind-text baseline and the rain row are placed
        // relative to it.
        final int y = dpToPx(103);

        boolean isKM = unit.isUnitKm();
        for (int i = 0; i < xCoords.size(); i++) {
            final HoursForecast.Hour hourForecast = hourList.get(i);
            int iconId = IconBackgroundUtil.getIconV4(hourForecast.getIcon());
            // decodeResource yields null for resources it cannot decode as a bitmap, such as
            // vector drawables, and those go through drawableToBitmap instead.
            Bitmap iconBitmap = BitmapFactory.decodeResource(  getResources(),iconId);
            if (null == iconBitmap) iconBitmap = drawableToBitmap (getContext(),iconId);
            int iconX = xCoords.get(i).intValue() - iconSize / 2;
            Rect iconRect = new Rect(iconX,y, iconX + iconSize, y + iconSize);
            canvas.drawBitmap(iconBitmap, null, iconRect, null);


            // Kilometre units show the raw speed; otherwise UnitUtils converts it.
            String windText = hourForecast.getWindDirection() + " " + (isKM ? hourForecast.getWindSpeed() : UnitUtils.getWindUnitWithoutUnit(isKM, hourForecast.getWindSpeed()));
            textPaint.setTextSize(spToPx(12));
            float len = textPaint.measureText(windText);

            int textY = y + dpToPx(46);

            // breakText counts how many characters fit in maxTextWidth. The last three of those
            // characters are replaced by "...", and the shortened text is measured again so it
            // stays centred.
            if (len > maxTextWidth) {
                //截断
                int count = textPaint.breakText(windText, 0, windText.length(), true, maxTextWidth, null);
                windText = windText.substring(0, count - 3) + "...";
                float windTextWidth = textPaint.measureText(windText);
                canvas.drawText(windText, xCoords.get(i) - windTextWidth / 2, textY, textPaint);
            } else {
                canvas.drawText(windText, xCoords.get(i) - len / 2, textY, textPaint);
            }


            // 第四行 雨滴
            // 雨滴大小
            int rainY = dpToPx(62);
            int rainSize = dpToPx(6);
            int rainHeight = dpToPx(10);
            int rainBottom = rainY + y;
            // The percentage becomes a 0–1 fraction, e.g. 40 gives 0.4. It drives both the label
            // and how much of the drop is tinted blue.
            double distance = (double) hourForecast.getPrecipitationProbability() * 0.01;

            String rainText = ((int) Math.round(distance * 100)) + "%";
            float rainTextWidth = textPaint.measureText(rainText);

            // 绘制文本水平垂直居中的时候, 文本baseLine是底部 - (底部 - 顶部)/2 + (底部居中基线的偏移)
            float rainTextY = rainBottom + rainHeight / 2;
            float baseLineOffset = Math.abs(textPaint.ascent() + textPaint.descent()) / 2;
            rainTextY += baseLineOffset;

            int rainPadding = dpToPx(3);

            // The drop, the 3 dp gap and the text are centred as one group on the point's x. For
            // example, with a 6 px drop, a 3 px gap and 30 px of text at x 100, the group starts
            // at 80.5, and the int cast truncates that to 80.
            int rainLeft = (int) (xCoords.get(i).intValue() - (rainTextWidth + (rainSize + rainPadding)) / 2f);
            int rainTextX = rainLeft + rainSize + rainPadding;

            Rect rainRect = new Rect(rainLeft, rainBottom, rainLeft + rainSize, rainBottom + rainHeight);
            Bitmap rainIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rain);

            int startColor = getContext().getResources().getColor(R.color.curve_view_drop_color_gray);
            int endColor = getContext().getResources().getColor(R.color.curve_view_drop_color_blue);
            // Grey fills the dry share from the top down, and blue fills the probability share
            // from the bottom up.
            Bitmap icon = applyTwoToneTint(rainIcon, startColor, endColor, distance);

            canvas.drawBitmap(icon, null, rainRect, null);
            canvas.drawText(rainText, rainTextX, rainTextY, textPaint);

        }
    }

    /**
     * Each temperature is centred by the width of the number alone, so the appended degree sign
     * extends to the right; the text sits 10 dp above its point, and non-Celsius units go through
     * CommonUtils.c2f.
     */
    private void drawTempText(Canvas canvas) {
        if (xCoords == null || xCoords.size() == 0) {
            return;
        }
        if (unit == null) {
            return;
        }
        boolean isC = unit.isUnitC();
        tempTextPaint.setTextSize(dpToPx(14));
        Log.d("CurveChartView", "drawTempText: ");
        for (int i = 0; i < xCoords.size(); i++) {
            String temp;
            if (isC) {
                temp = "" + String.valueOf(tempValues.get(i));
            } else {
                temp = CommonUtils.c2f("" + String.valueOf(tempValues.get(i)));
            }
            float len = tempTextPaint.measureText(temp);
            canvas.drawText(temp + "°", xCoords.get(i) - len / 2f, yCoords.get(i) - dpToPx(10), tempTextPaint);
            Log.d("CurveChartView", "drawTempText: ");
        }
    }

    /**
     * Each point is a 4 dp dot in the curve colour with a 2 dp white centre. The first is moved 5
     * dp left, back toward the first knot, because drawCurve records that point 1/12 of the way
     * into the first segment.
     */
    private void drawPoints(Canvas canvas) {

        if (yCoords == null || yCoords.size() == 0) {
            return;
        }

        for (int i = 0; i < yCoords.size(); i++) {
            pointPaint.setAntiAlias(true);
            pointCenterPaint.setAntiAlias(true);
            pointPaint.setStyle(Paint.Style.FILL);
            pointCenterPaint.setStyle(Paint.Style.FILL);
            if (i == 0) {
                canvas.drawCircle(xCoords.get(i) - dpToPx(5), yCoords.get(i), dpToPx(4), pointPaint);
                canvas.drawCircle(xCoords.get(i) - dpToPx(5), yCoords.get(i), dpToPx(2), pointCenterPaint);
            } else {
                canvas.drawCircle(xCoords.get(i), yCoords.get(i), dpToPx(4), pointPaint);
                canvas.drawCircle(xCoords.get(i), yCoords.get(i), dpToPx(2), pointCenterPaint);
            }
        }
    }

    /**
     * Over a white fill of the whole view, shades every other column starting with the first (six
     * of twelve), using a fixed 60 dp width and 192 dp height rather than the measured size.
     */
    private void drawBackground(Canvas canvas) {

        backgroundPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);
        columnPaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < columnCount; i++) {
            if (i % 2 == 0) {
                canvas.drawRect(dpToPx(columnWidth) * i, 0, (i + 1) * dpToPx(columnWidth), dpToPx(chartHeight), columnPaint);
            }
        }
    }

    /**
     * 计算三次样条插值的控制点
     */
    private List<Cubic> buildCubics(List<Integer> xPosList) {
        if (xPosList == null || xPosList.size() <= 0) {
            return null;
        }
        int n = xPosList.size() - 1;  // 线段数量

        // 存储中间计算结果
        float[] p = new float[n + 1];
        float[] q = new float[n + 1];
        float[] r = new float[n + 1];

        // 初始化边界条件
        p[0] = 0.5f;
        for (int i = 1; i < n; i++) {
            p[i] = 1 / (4 - p[i - 1]);
        }
        p[n] = 1 / (2 - p[n - 1]);

        q[0] = (3 * (xPosList.get(1) - xPosList.get(0))) * p[0];
        for (int i = 1; i < n; i++) {
            q[i] = (3 * (xPosList.get(i + 1) - xPosList.get(i - 1)) - q[i - 1]) * p[i];
        }
        q[n] = (3 * (xPosList.get(n) - xPosList.get(n - 1)) - q[n - 1]) * p[n];

        r[n] = q[n];
        for (int i = n - 1; i >= 0; i--) {
            r[i] = q[i] - p[i] * r[i + 1];
        }

        // 计算每个线段的控制点
        LinkedList<Cubic> cubicList = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            float a = xPosList.get(i);
            float b = r[i];
            // c and d make a + b + c + d equal the next knot, and make the slope at u = 1 equal
            // r[i + 1], so neighbouring segments join smoothly.
            float c = 3 * (xPosList.get(i + 1) - xPosList.get(i)) - 2 * r[i] - r[i + 1];
            float d = 2 * (xPosList.get(i + 0) - xPosList.get(i + 1)) + r[i] + r[i + 1];
            cubicList.add(new Cubic(a, b, c, d));
        }

        return cubicList;
    }

    private void drawCurve(Canvas canvas) {
        curvePath.reset();
        xCubics = buildCubics(xPositions);
        yCubics = buildCubics(yPositions);
        xCoords.clear();
        yCoords.clear();

        // The curve is built only when both splines exist and y has at least as many segments as
        // x. Otherwise the empty path is drawn and xCoords stays empty, which the temperature,
        // point and icon steps check for before drawing.
        if (xCubics != null && yCubics != null && yCubics.size() >= xCubics.size()) {
            curvePath.moveTo(xCubics.get(0).evaluate(0), yCubics.get(0).evaluate(0));
            for (int i = 0; i < xCubics.size(); i++) {
                // Each segment is sampled at 12 even steps and joined with straight lines.
                for (int j = 1; j <= 12; j++) {
                    float u = j / 12f;
                    curvePath.lineTo(xCubics.get(i).evaluate(u), yCubics.get(i).evaluate(u));
                    // Only the first anchor is recorded mid-segment, at u = 1/12. With evenly
                    // spaced x the x spline is linear, so xStep 60 puts that anchor at 35 instead
                    // of 30.
                    if (i == 0 && j == 1) {
                        xCoords.add(0, xCubics.get(i).evaluate(u));
                        yCoords.add(0, yCubics.get(i).evaluate(u));
                    }
                }
                // evaluate(1) lands exactly on the next knot, giving one anchor for each column
                // after the first.
                xCoords.add(xCubics.get(i).evaluate(1));
                yCoords.add(yCubics.get(i).evaluate(1));
            }
        }
        curvePaint.setStrokeWidth(dpToPx(1));
        // Dashes of 16 px drawn, then 16 px skipped.
        PathEffect effect = new DashPathEffect(new float[]{16, 16}, 0);
        curvePaint.setPathEffect(effect);
        canvas.drawPath(curvePath, curvePaint);
    }

    /**
     * Label positions come from xCoords, so this must follow drawCurve; hasEnoughHours keeps
     * hourList in range for all 12 labels.
     */
    private void drawTimeLabels(Canvas canvas) {
        if (xPositions == null
                || yPositions == null
                || xPositions.size() == 0
                || yPositions.size() == 0)
            return;

        if (!hasEnoughHours()) {
            return;
        }

        if (unit == null) {
            return;
        }

        boolean is24HourFormat = CommonUtils.is24HourFormat(getContext());
        textPaint.setTextSize(spToPx(12));
        for (int i = 0; i < hourCount; i++) {
            String time;
            // The first column always shows the localized "now" string instead of a clock time.
            if (i == 0) {
                time = getContext().getString(R.string.now);
            } else if (is24HourFormat) {
                time = "" + hourList.get(i).getTime();
            } else {
                String hourTime = hourList.get(i).getTime();
                String hourPart = "";
                // For "13:00", the part before the last colon, "13", is formatted with a 12-hour
                // tail. A time without a colon throws here, is logged, and leaves hourPart empty.
                try {
                    hourPart = hourTime.substring(0, hourTime.lastIndexOf(":"));
                } catch (Exception e) {
                    LogUtils.i("Weather", e, "An exception occurred.");
                }
                time = UnitUtils.getTimeToshow(hourPart, is24HourFormat) + UnitUtils.getTimeTail(hourPart, is24HourFormat);
            }
            float len = textPaint.measureText(time);
            // Baseline is 18 dp above the bottom edge.
            canvas.drawText(time,
                    xCoords.get(i) - len / 2f,
                    viewHeight - dpToPx(18), textPaint);
        }
    }

    /**
     * 测量控件尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes both sizes straight from the specs whatever their mode, so with wrap_content the
        // view fills all the space the parent offers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 内部三次样条类
     */
    public class Cubic {

        float a, b, c, d;         //a + b*u + c*u^2 +d*u^3

        public Cubic(float a, float b, float c, float d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;

        }

        /**
         * evaluate cubic
         */
        public float evaluate(float u) {
            // Horner's scheme evaluates the cubic with three multiplications and three additions.
            return (((d * u) + c) * u + b) * u + a;
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 5 dp at density
     * 2.75 is 13.75, plus 0.5 gives 14.25, which becomes 14.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public int spToPx(float sp) {
        // Uses scaledDensity, which includes the user's font-size setting, so text grows with it.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    private List<Integer> normalizeTemps(List<Integer> temps) {
        List<Integer> normalized = new ArrayList<>();
        // Maps the minimum to 60 and the maximum to 85 linearly, truncating: with min 10 and max
        // 20, 15 becomes 72. When all values are equal, the range is taken as 2 and every value
        // maps to 60 instead of dividing by zero.
        float range = (maxTemp - minTemp) == 0 ? 2 : (maxTemp - minTemp);

        for (int temp : temps) {
            // 将温度映射到60到85的范围
            int scaled = (int) ((temp - minTemp) * (25.0f / range) + 60.0f);
            normalized.add(scaled);
        }
        return normalized;
    }

    /**
     * Returns a new bitmap the size of the source, with the upper 1 - percentage of its rows
     * recoloured in colorFirst and the rest in colorSecond. SRC_IN keeps only the source's opaque
     * shape. For example, height 30 at 0.4 splits at row 18. A null source returns null.
     */
    public static Bitmap applyTwoToneTint(Bitmap sourceBitmap,
                                          int colorFirst, int colorSecond, double percentage) {

        if (sourceBitmap == null) {
            return null;
        }
        // 确保百分比在0-1范围内
        if (percentage > 1) {
            percentage = 1;
        } else if (percentage < 0) {
            percentage = 0;
        }

        // 创建一个新的Bitmap来存储上色后的图像
        Bitmap tintedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());

        // 创建一个Canvas来绘制上色后的图像
        Canvas canvas = new Canvas(tintedBitmap);

        // 创建Paint对象用于设置颜色过滤器
        Paint paint = new Paint();
        Paint paint1 = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(colorFirst, PorterDuff.Mode.SRC_IN));
        paint1.setColorFilter(new PorterDuffColorFilter(colorSecond, PorterDuff.Mode.SRC_IN));

        // 将原始图像绘制到新的Bitmap上
        Rect winR = new Rect(0, 0, tintedBitmap.getWidth(), (int) (tintedBitmap.getHeight() * (1.0 - percentage)));
        Rect blueR = new Rect(0, (int) (tintedBitmap.getHeight() * (1.0 - percentage)), tintedBitmap.getWidth(),  tintedBitmap.getHeight());
        canvas.drawBitmap(sourceBitmap, winR, winR, paint);
        canvas.drawBitmap(sourceBitmap, blueR, blueR, paint1);

        return tintedBitmap;
    }

    private boolean hasEnoughHours() {
        // True only for a non-null list of at least 12 hours, the count that the time labels and
        // the icon row index up to.
        if (hourList != null && hourList.size() >= 12) {
            return true;
        }
        return false;
    }

    public static Bitmap drawableToBitmap(Context context, @DrawableRes int drawableId) {
        // Bitmap drawables hand back their bitmap; vector drawables are rendered at their
        // intrinsic size onto a new ARGB_8888 bitmap; any other type throws
        // IllegalArgumentException.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable){
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if(drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat){
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(
            ), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
        return bitmap;
    }

}
