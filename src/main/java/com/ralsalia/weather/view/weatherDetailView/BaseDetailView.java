/*
 * Abstract FrameLayout base for the weather detail cards. Subclasses supply a layout id, say
 * whether a top description header is shown, and do their own setup in initView. The constructor
 * inflates the layout into this view, binds the annotated fields, resolves the header and then
 * calls initView. These hooks therefore run before the subclass's own constructor body and field
 * initializers.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ralsalia.weather.R;

/**
 * &#064;FileName	BaseDetailView
 */

public abstract class BaseDetailView<T> extends FrameLayout {
    protected DetailTopDescView topDescView;
    protected Context context;
    protected Resources resources;
    protected View rootView;
    protected boolean showTopDesc;

    public BaseDetailView(Context context) {
        this(context, null);
    }

    public BaseDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        resources = getResources();
        // getLayoutId is a virtual call made during construction, so an override must not depend
        // on subclass fields.
        rootView = View.inflate(context, getLayoutId(), this);
        // With a parent given, View.inflate returns that parent, so rootView is this view and its
        // ButterKnife fields get bound.
        ButterKnife.bind(rootView);
        // initTopDesc runs before initView so that subclasses can already use topDescView and the
        // title helpers in initView.
        initTopDesc();
        initView();
    }

    protected void setTitle(String title) {
        if (topDescView != null) {
            topDescView.setTitle(title);
        }
    }

    protected void setStampVisible(boolean visible) {
        if (topDescView != null) {
            topDescView.setStampVisible(visible ? View.VISIBLE : GONE);
        }
    }

    private void initTopDesc() {
        showTopDesc = hasTopDesc();
        if (showTopDesc) {
            // When hasTopDesc returns true, the layout must contain detail_top_view; otherwise
            // findViewById returns null and setVisibility throws.
            topDescView = (DetailTopDescView) rootView.findViewById(R.id.detail_top_view);
            topDescView.setVisibility(View.VISIBLE);
        } else if (topDescView != null) {
            topDescView.setVisibility(View.GONE);
        }
    }

    protected void setMoreClickListener(DetailTopDescView.RightClickListener listener) {
        if (topDescView != null) {
            topDescView.setRightClickListener(listener);
        }
    }

    protected abstract boolean hasTopDesc();

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Unlike setTitle there is no null check here, so only subclasses whose hasTopDesc returns
     * true may call it.
     */
    protected void setDetaileTitle(String title) {
        topDescView.setTitle(title);
    }

    protected void setRightTopClickListener(DetailTopDescView.RightClickListener rightClickListener) {
        if (topDescView != null)
            topDescView.setRightClickListener(rightClickListener);
    }
}
