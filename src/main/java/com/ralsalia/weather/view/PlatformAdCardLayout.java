/*
 * Horizontal LinearLayout that, each time it is measured, gives every child after the first a 12dp
 * left margin. The default measurement runs first, and the margins are then written into the
 * children's existing LayoutParams.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralsalia.spacebase.utils.CommonUtils;

/*
* 横向排列的推荐卡片
* 除第一个外每个子view左侧留出间距
* */
public class PlatformAdCardLayout extends LinearLayout {
    public PlatformAdCardLayout(Context context) {
        super(context);
    }

    public PlatformAdCardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlatformAdCardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlatformAdCardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置每个item的左边距;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        // A single child keeps its margin. The two-child case and the default case (zero, or three
        // or more) give the same result, since both set only index 1 onward. With no children the
        // loop does nothing.
        switch (childCount) {
            case 1:
                break;
            case 2:
                for (int i = 0; i < childCount; i++) {
                    LinearLayout.LayoutParams params =
                            (LayoutParams) getChildAt(i).getLayoutParams();
                    if (i == 1) {
                        // 偏移量
                        params.leftMargin = CommonUtils.dpToPx(getContext(), 12);
                        continue;
                    }
                }
                break;
            default:
                for (int i = 0; i < childCount; i++) {
                    LinearLayout.LayoutParams params =
                            (LayoutParams) getChildAt(i).getLayoutParams();
                    if (i >= 1) {
                        // 偏移量
                        params.leftMargin = CommonUtils.dpToPx(getContext(), 12);
                        continue;
                    }
                }
        }
    }
}
