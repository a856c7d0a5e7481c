/*
 * Compound view that pairs an image with a text label from the share_icon_view layout. Every
 * constructor inflates that layout into this frame and caches both children, so the two setters
 * can be called right after construction.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.weather.R;

public class ShareIconView extends FrameLayout {
    private Context context;
    private ImageView iconView;
    private TextView textView;


    public ShareIconView(@NonNull Context context) {
        super(context);
        initView(context);

    }

    public ShareIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareIconView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        this.context = context;
        // With attachToRoot true the call returns this frame, so the lookups below find the
        // inflated children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.share_icon_view, this, true);
        iconView = inflate.findViewById(R.id.ivIcon);
        textView = inflate.findViewById(R.id.tvIcon);

    }
    /**
     * res is a drawable resource id passed straight to the ImageView.
     */
    public void setIconImage(int res){
        iconView.setImageResource(res);
    }
    public void setIconText(String text){
        textView.setText(text);
    }
}
