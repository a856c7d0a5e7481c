/*
 * Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework.widget, not served): a small
 * working wheel of text items. The selected item sits in the middle between two divider lines;
 * dragging or flinging scrolls the items, which settle on the nearest one and report it.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnItemSelectListener onItemSelectListener;
    private int textColorNormal = Color.GRAY;
    private int textColorFocus = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private float textSize;
    private int offset = 2;
    private int selectedIndex;
    private float scrollY;
    private float lastY;

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        setTextSize(16);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Fills the wheel and selects index (the first item when index is out of range). */
    public void setItems(List<String> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = index >= 0 && index < items.size() ? index : 0;
        scrollY = selectedIndex * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColorFocus = color;
        invalidate();
    }

    public void setTextColor(int normalColor, int focusColor) {
        textColorNormal = normalColor;
        textColorFocus = focusColor;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        scrollY = selectedIndex * itemHeight();
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** How many items show above (and below) the selected one. */
    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setVisibleItemCount(int count) {
        setOffset((count - 1) / 2);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    private float itemHeight() {
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (offset * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        float baseline = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - scrollY;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? textColorFocus : textColorNormal);
            canvas.drawText(items.get(i), centerX, y - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float maxScroll = (items.size() - 1) * itemHeight();
                scrollY = Math.max(0, Math.min(maxScroll, scrollY + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int target = Math.round((scrollY - velocity * 0.3f) / itemHeight());
                settleAt(Math.max(0, Math.min(items.size() - 1, target)));
                break;
            default:
                break;
        }
        return true;
    }

    private void settleAt(int index) {
        int from = (int) scrollY;
        scroller.startScroll(0, from, 0, (int) (index * itemHeight()) - from, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                onSettled();
            }
        }
    }

    private void onSettled() {
        int index = Math.round(scrollY / itemHeight());
        scrollY = index * itemHeight();
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelected(index);
            }
        }
    }
}
