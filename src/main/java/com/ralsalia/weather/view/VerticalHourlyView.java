/*
 * Draws text with a degree sign appended, either one fixed heading or one line per entry in
 * hourlyTexts. Each constructor stores the 24-hour setting, the resources and the context. onDraw
 * positions lines in dp through CommonUtils.dp2px, and drawHourText builds a fresh paint on each
 * call.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ralsalia.weather.R;
import com.ralsalia.weather.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalHourlyView extends View {
    private boolean is24Hour = true;
    private List<String> hourlyTexts = new ArrayList<>();
    private List<String> hourlyTimes = new ArrayList<>();
    private List<String> hourlyLabels = new ArrayList<>();

    private float offsetX, offsetY;
    private boolean showDetails = false;
    private boolean drawEnabled = true;

    private Context context;
    private Resources resources;

    int displayMode = 0;

    int hourCount = 0;



    public VerticalHourlyView(Context context) {
        super(context);
        this.is24Hour = check24HourFormat(context);
        this.resources = context.getResources();
        this.context = context;

        offsetX = offsetY = 0;
    }

    public VerticalHourlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.is24Hour = check24HourFormat(context);
        this.resources = context.getResources();
        this.context = context;

        offsetX = offsetY = 0;
    }

    public VerticalHourlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.is24Hour = check24HourFormat(context);
        this.resources = context.getResources();
        this.context = context;

        offsetX = offsetY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Mode 0 draws only the heading; any other mode draws hourlyTexts one below another,
        // starting 100 dp from the top with 50 dp between them, so entry 2 lands at 200 dp.
        if (displayMode == 0) {
            drawHourText(canvas, "HOURLY DETAILS", CommonUtils.dp2px(context, 100), CommonUtils.dp2px(context, 100));
        } else {
            for (int i = 0; i < hourlyTexts.size(); i++) {
                drawHourText(canvas, hourlyTexts.get(i), CommonUtils.dp2px(context, 100), CommonUtils.dp2px(context, 100 + (i * 50)));
            }
        }
        super.onDraw(canvas);
    }

    private boolean check24HourFormat(Context context) {
        return CommonUtils.is24HourFormat(context);
    }
    /**
     * The horizontal position is the text centre because of CENTER alignment, and verticalPos is
     * the baseline; an alpha of 180 out of 255 leaves the text about 70 percent opaque.
     */
    public void drawHourText(Canvas canvas, String tempStr, float currentHorizontalPos, float verticalPos) {
        Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setTextSize(resources.getDimension(R.dimen.hourly_temp_text_size));
        tempPaint.setTextAlign(Paint.Align.CENTER);

        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        tempPaint.setTypeface(typeface);

        tempPaint.setColor(resources.getColor(R.color.temp_line_color));
        int alpha = 180;
        tempPaint.setAlpha(alpha);
        // The degree sign is appended to every string, the heading included.
        canvas.drawText(tempStr + "°",
                currentHorizontalPos,
                verticalPos, tempPaint);
    }

}
