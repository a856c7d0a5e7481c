/*
 * Shows one life-assistant entry as an icon and a line of text. The icon is set either from a
 * drawable resource or from a URL loaded by Glide. Both views are filled in by
 * DetailLifeAssistantItemView_ViewBinding, so initView has nothing to set up.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ralsalia.weather.R;

public class DetailLifeAssistantItemView extends BaseDetailView {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    public DetailLifeAssistantItemView(Context context) {
        super(context);
    }

    public DetailLifeAssistantItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLifeAssistantItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_life_assistant_item_view;
    }

    @Override
    protected void initView() {

    }

    public void setDesc(String desc){
        tvDesc.setText(desc);
    }

    public void setImageResource(int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * Glide loads the image asynchronously, so it appears only after the request completes.
     */
    public void setImageResource(String url) {
        Glide.with(context).load(url).into(ivIcon);
    }

}
