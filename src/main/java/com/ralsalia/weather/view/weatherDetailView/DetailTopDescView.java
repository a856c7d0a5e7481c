/*
 * A header bar that inflates a title text and a stamp text into itself; callers set the title and
 * the stamp's visibility, and taps on the stamp are forwarded to an optional RightClickListener.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsalia.weather.R;

public class DetailTopDescView extends FrameLayout {
    private TextView titleText;
    private TextView stampText;
    private View rootView;
    private RightClickListener rightClickListener;

    public DetailTopDescView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and the click
        // hookup run exactly once whichever is used.
        this(context, null);
    }

    public DetailTopDescView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTopDescView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        bindClickListener();
    }

    private void initView(Context context) {
        rootView = inflate(context, R.layout.detail_top_desc_view, this);
        titleText = rootView.findViewById(R.id.tv_title);
        stampText = rootView.findViewById(R.id.tv_stamp);
    }

    private void bindClickListener() {
        // The listener field is read at tap time, so setRightClickListener may be called before or
        // after construction; while it is null, taps are ignored.
        stampText.setOnClickListener(v -> {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE rather than a boolean.
     */
    public void setStampVisible(int visible) {
        stampText.setVisibility(visible);
    }

    public interface RightClickListener {
        void onRightClick();
    }

    public void setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

}
