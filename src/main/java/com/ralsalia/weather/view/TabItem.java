/*
 * A plain view that holds a label, an icon and a tab index in package-visible fields, with no
 * drawing of its own.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class TabItem extends View {
    CharSequence label;
    Drawable icon;
    int tabIndex;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
