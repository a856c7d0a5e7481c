/*
 * Base for popups that carry one data item: the constructor stores the data, inflates the subclass
 * layout, binds its views with ButterKnife and then calls initViews.
 */
package com.ralsalia.weather.ui.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.ralsalia.weather.R;

public abstract class AbsPopWindow<T> extends BasePopupWindow {
    protected T data;

    private View contentView;

    public AbsPopWindow(Context context, T data) {
        super(context, context.getResources().getColor(R.color.transparent));
        this.data = data;
        // The data is stored first and the views are bound before initViews runs, so initViews can
        // rely on both.
        inflateContentView();
        initViews();
    }

    protected abstract int getLayoutId();

    private void inflateContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(
                getLayoutId(), null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
    }

    protected abstract void initViews();
}
