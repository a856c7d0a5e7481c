/*
 * Image view for one advertising entry in a carousel; tapping it opens the entry's URL. Each
 * constructor registers the view as its own click listener, and setData supplies the entry
 * afterwards. A tap before that, or on an entry with no URL, does nothing.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.ralsalia.spacebase.mibc.bean.AdvertisingListBean;
import com.ralsalia.spacebase.utils.OpenThirdPartyActivityUtils;

public class CarouselImageView extends AppCompatImageView implements View.OnClickListener {
    private AdvertisingListBean.Advertising advertising;

    public void setData(AdvertisingListBean.Advertising advertising) {
        this.advertising = advertising;
    }

    public CarouselImageView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CarouselImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CarouselImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The entry is checked on each tap, so setData can swap it without registering the
        // listener again.
        if (advertising != null && advertising.getUrl() != null) {
            OpenThirdPartyActivityUtils.openUrl(getContext(), advertising.getUrl());
        }
    }


}
