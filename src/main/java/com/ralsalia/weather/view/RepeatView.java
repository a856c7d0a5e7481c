/*
 * Day-of-week repeat picker: it builds one CircleLetterView per name in R.array.repeat_week, with
 * Space views between them, and records each letter's selection in weekRepeatsOn at the same
 * index. getWeekRpeatsOn exposes that array to callers reading the chosen days.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.ralsalia.weather.R;

/**
 * 周重复天选择器
 *
 */
public class RepeatView extends FrameLayout {
    private View rootView;

    private LinearLayout weekContainer;
    private String[] weekNames;

    /**
     * All false at start; flag i belongs to name i of repeat_week.
     */
    private boolean[] weekRepeatsOn = new boolean[7];


    public RepeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RepeatView(Context context) {
        this(context, null);
    }

    public RepeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.view_alarm_repeat, this);

        weekContainer = rootView.findViewById(R.id.ll_week);

        weekNames = context.getResources().getStringArray(R.array.repeat_week);

        addWeekViews(context, weekNames);
    }

    private void addWeekViews(Context context, String[] weekNames) {
        if (weekContainer != null) {
            // Clears the row first, so rebuilding it adds no second set.
            weekContainer.removeAllViews();
        }

        for (int i = 0; i < weekNames.length; i++) {
            CircleLetterView letterView = new CircleLetterView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Letters weigh 3 and gaps weigh 2. Seven names give 7×3 + 6×2 = 33 units, so each
            // letter takes 3/33 of the row width and each gap takes 2/33.
            layoutParams.weight = 3f;

            letterView.setLetter(weekNames[i]);
            letterView.setLayoutParams(layoutParams);
            weekContainer.addView(letterView);

            if (weekNames.length - 1 > i) {
                Space space = new Space(context);
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                spaceParams.weight = 2f;
                space.setLayoutParams(spaceParams);
                weekContainer.addView(space);
            }
            // A per-iteration copy gives each listener its own fixed index.
            final int index = i;
            letterView.setListener(isSelected -> {
                weekRepeatsOn[index] = isSelected;
            });
        }


    }


    public boolean[] getWeekRpeatsOn() {
        // Returns the live array, so later taps show up in it and writes by the caller change this
        // view's state.
        return weekRepeatsOn;
    }


}
