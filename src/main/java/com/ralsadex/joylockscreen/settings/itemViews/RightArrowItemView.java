package com.ralsadex.joylockscreen.settings.itemViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A settings row that opens another screen.
 */
public class RightArrowItemView extends TextView {

    public RightArrowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
