/*
 * Compound view that inflates view_liquid_item into itself and forwards title, description, icon
 * and progress values to the child views it finds there. Every constructor ends in the
 * three-argument one, so the layout is inflated once and the child references are set before any
 * setter can run.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.weather.R;

public class LiquidView extends LinearLayout {

    private CircleProgressView progressView;
    private TextView titleView;
    private TextView descView;


    public LiquidView(Context context) {
        this(context, null);
    }

    public LiquidView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search this view's own children.
        View rootView = inflate(context, R.layout.view_liquid_item, this);
        findViews(rootView);;
    }

    private void findViews(View rootView) {
        progressView = rootView.findViewById(R.id.view_progress);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
    }

    public void setTvTitle(String text) {
        titleView.setText(text);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setIconDrawable(Drawable drawable) {
        progressView.setmIconDrawable(drawable);
    }

    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setDescVisible(int visible) {
        descView.setVisibility(visible);
    }
}
