/*
 * Title bar view that adds nothing to FrameLayout yet; its constructors pass straight to the
 * parent ones, so it can be built in code or inflated from layout XML.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CityTitleBar extends FrameLayout {
    public CityTitleBar(@NonNull Context context) {
        super(context);
    }

    public CityTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwards defStyleAttr unchanged, so a theme attribute can supply default styling.
     */
    public CityTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
