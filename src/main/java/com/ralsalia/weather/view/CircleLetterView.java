/*
 * Draws a short label centred inside a circle and toggles it between an outlined unselected look
 * and a filled selected look on touch, notifying a listener each time. Size changes recompute the
 * centre, radius, text size and baseline, and onMeasure forces the view to be square at its width.
 * State colours come from a 2×2 table: row 0 is unselected and row 1 is selected; column 0 is the
 * circle and column 1 is the text.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weather.util.LogUtils;

/**
 *
 * 该类的说明：圆形字母视图，点击切换选中状态
 *
 */


public class CircleLetterView extends View implements View.OnTouchListener{

    /**
     * Default colour table, indexed [state][0 = circle, 1 = text]. Every instance shares it until
     * setStateColor gives that instance its own table.
     */
    private static int[][] stateColors = new int[][]{{0x0F000000, 0x8A000000}, {0xFF3EC5FF, 0xFFFFFFFF}};

    private StateChangeListener stateListener;
    private PointF center;

    /**
     * Default label shown until setLetter is called.
     */
    private String letter = "Su";

    private float radius;
    private float textSize;
    private Context context;

    private Paint textPaint;
    private Paint circlePaint;
    private Paint.FontMetrics fontMetrics;
    private float textBaseline;
    private boolean selected;
    private int viewWidth, viewHeight;

    private int[][] colors = stateColors;

    /**
     * The other two constructors chain to this one, so init runs exactly once per instance.
     */
    public CircleLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CircleLetterView(Context context) {
        this(context, null);
    }

    public CircleLetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {
        this.context = context;
        circlePaint = new Paint();
        textPaint = new Paint();
        circlePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        // Applies the unselected paints up front, so the first draw has colours before any touch.
        setStatePaintConfig(false);
        setOnTouchListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout(w, h);
    }

    /**
     *
     * @category 根据尺寸计算圆心、半径和文字基线
     */
    private void updateLayout(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // The centre uses integer division, so a 101-pixel-wide view gets its centre at 50.
        center = new PointF(w / 2, h / 2);
        radius = w / 2;
        // The text size equals the radius, so the label grows and shrinks with the view.
        textSize = radius;
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();
        // Computes a baseline that vertically centres the ascent-to-descent box. Ascent is
        // negative, so with height 100, ascent -37 and descent 10: (100 - 47) / 2 + 37 = 63.5.
        textBaseline = (viewHeight - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to the measured width so the circle always fits; any height the layout
        // asks for is ignored.
        this.setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(center.x, center.y, radius, circlePaint);//画圆
        // The x position is the view centre because setStatePaintConfig gives textPaint centre
        // alignment.
        canvas.drawText(letter, viewWidth / 2, textBaseline, textPaint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Toggles for each touch event delivered here. Returning false leaves the event to the
        // view's own onTouchEvent as well.
        toggleState();
        return false;
    }


    /**
     *
     * @category 设置显示的文字
     */
    public void setLetter(String letter) {
        this.letter = letter;
        invalidate();
    }


    @Override
    public boolean isSelected() {
        return selected;
    }


    private void setState(boolean state) {
        if (selected != state) {
            // Paints are reconfigured only when the state actually changes; the caller is still
            // responsible for redrawing.
            selected = state;
            setStatePaintConfig(selected);
        }
    }


    /**
     *
     * @category 根据状态设置画笔
     */
    private void setStatePaintConfig(boolean state) {
        if(!state) {
            // The 1 dp stroke matters only in the outlined state; in the filled state the FILL
            // style ignores it.
            circlePaint.setStrokeWidth(CommonUtils.dpToPx(context,1));
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setColor(colors[0][0]);
            textPaint.setColor(colors[0][1]);
        } else {
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(colors[1][0]);
            textPaint.setColor(colors[1][1]);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     *
     * @category 切换选中状态并通知监听
     */
    public void toggleState() {
        // Flips the state, redraws, then notifies the listener with the new value.
        setState(!isSelected());
        LogUtils.i("CircleLetterView", "toggle  %b", selected);
        invalidate();
        if(stateListener != null) {
            stateListener.onStateChanged(selected);
        }
    }

    /**
     *
     * @category 设置两种状态的颜色
     */
    public void setStateColor(int[][] colors) {
        // Expects the same [state][circle, text] shape. The new colours take effect on the next
        // state change, because the paints are recoloured only then.
        this.colors = colors;
    }


    public void setListener(StateChangeListener listener) {
        this.stateListener = listener;
    }


    /**
     *
     * 该接口的说明：选中状态变化监听
     *
     */


    public interface StateChangeListener {
        void onStateChanged(boolean isSelected);
    }

}
