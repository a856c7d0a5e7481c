/*
 * Popup that shows one life-index entry. The constructor inflates and binds the layout, bindData
 * fills the image, title and scrollable text, and the close icon dismisses it.
 */
package com.ralsalia.weather.ui.pop;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsalia.weather.R;

/**
 * 生活指数的二级页面弹窗
 */

public class LifeAssistantIndexPop extends BasePopupWindow {
    @BindView(R.id.iv_content)
    ImageView ivContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public LifeAssistantIndexPop(Context context) {
        super(context);
        // This runs before setContentView, so no touch-close listener is attached; only the close
        // icon and the back key dismiss this popup.
        setOutsideTouchable(false);
        initContentView();
    }

    void initContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.pop_life_index, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
    }

    /**
     * Views are bound in the constructor, so this can run any time after construction; getType()
     * is used as a drawable resource id.
     */
    public void bindData(LifePopData data) {
        ivContent.setImageResource(data.getType());
        tvTitle.setText(data.getTitle());
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(data.getContent());
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }
}
