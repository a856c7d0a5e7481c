/*
 * FrameLayout that inflates view_platform_ad_container into itself and keeps references to the
 * inflated root and to the LinearLayout with id container. Every constructor leads to the
 * three-argument one, so inflation runs once per instance.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralsalia.weather.R;

public class RecommandAdView extends FrameLayout {

    private View rootView;
    private LinearLayout container;

    public RecommandAdView(@NonNull Context context) {
        this(context, null);
    }

    public RecommandAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommandAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = inflate(context, R.layout.view_platform_ad_container, this);
        // Holds null if the inflated layout has no view with this id.
        container = rootView.findViewById(R.id.container);
    }
}
