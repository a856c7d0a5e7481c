/*
 * A tab-like tile that inflates a title, description and icon into itself and fills all three from
 * a FakeTabItemData in setData.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.detail.FakeTabItemData;

public class FakeTabItemView extends FrameLayout {
    private View rootView;
    private TextView titleText;
    private TextView descText;
    private ImageView iconView;

    public FakeTabItemView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so the layout is inflated
        // once whichever is used.
        this(context, null);
    }

    public FakeTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = inflate(context, R.layout.fake_tab_item_view, this);
        titleText = rootView.findViewById(R.id.tv_title);
        descText = rootView.findViewById(R.id.tv_desc);
        iconView = rootView.findViewById(R.id.iv_icon);
    }

    /**
     * Overwrites all three views on each call; data must be non-null, and getResId must name a
     * drawable resource for setImageResource.
     */
    public void setData(FakeTabItemData data) {
        titleText.setText(data.getTitle());
        descText.setText(data.getDesc());
        iconView.setImageResource(data.getResId());
    }
}
