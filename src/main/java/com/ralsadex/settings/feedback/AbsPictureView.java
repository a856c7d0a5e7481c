package com.ralsadex.settings.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of picture items followed by one "add" view. Subclasses make the views and bind an item
 * to its arguments.
 */
public abstract class AbsPictureView extends LinearLayout {

    private final View addView;

    public AbsPictureView(Context context) {
        this(context, null);
    }

    public AbsPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        addView = createAddView(context);
        addView(addView);
    }

    protected abstract View createAddView(Context context);

    protected abstract View createItemView(Context context);

    protected abstract void bindItemView(Context context, View view, Object... args);

    public View getAddView() {
        return addView;
    }

    public void setAddItemClickListener(OnClickListener listener) {
        addView.setOnClickListener(listener);
    }

    /**
     * A new item view bound to args; it shows once passed to addItem.
     */
    public View buildItem(Object... args) {
        View view = createItemView(getContext());
        bindItemView(getContext(), view, args);
        return view;
    }

    /**
     * Items go before the add view, which stays last.
     */
    public void addItem(View view) {
        addView(view, getChildCount() - 1);
    }

    public void removeItem(View view) {
        removeView(view);
    }

    public void clearItems() {
        removeViews(0, getChildCount() - 1);
        addView.setVisibility(VISIBLE);
    }
}
