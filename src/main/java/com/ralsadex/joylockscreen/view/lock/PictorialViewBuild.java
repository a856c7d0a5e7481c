/*
 * Creates a full-screen overlay showing the pictorial picture picked by the stored index. The
 * picture is cropped to fill a black background, with its title in white, shadowed text along the
 * bottom. The root consumes every touch: a press asks the parent, through disallowIntercept, not
 * to take over the gesture, and lifting the finger hands the root to exitListener for removal. An
 * index outside the manager's list leaves the overlay black, with no picture or title.
 */
package com.ralsadex.joylockscreen.view.lock;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.view.IDisallowIntercept;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialDataManager;

import java.io.File;
import java.util.List;

/**
 * Builds the pictorial view: the current pictorial picture in full with its title. It keeps its
 * touches from the lock's swipe, and a tap closes it.
 */
public class PictorialViewBuild {

    public View build(Context context, final IViewExitListener exitListener, final IDisallowIntercept disallowIntercept) {
        final FrameLayout root = new FrameLayout(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Returning true for the down event makes this view receive the rest of the
                // gesture, so the up event that closes it arrives here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    disallowIntercept.disallowIntercept();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Any down followed by up counts as a tap, even if the finger moved in
                    // between; move and cancel events are consumed with no action.
                    exitListener.onViewExit(this);
                }
                return true;
            }
        };
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setShadowLayer(4, 0, 0, Color.BLACK);
        // Converts 24 density-independent pixels to pixels; for example, 24 * 3.0 = 72 at a
        // density of 3.0, with the cast dropping any fraction.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        List<PictorialData> list = PictorialDataManager.getInstance().getPictorialList();
        int index = SpUtils.getPictorialIndex();
        if (index >= 0 && index < list.size()) {
            PictorialData data = list.get(index);
            // Loaded with the application context, so the request follows the application's
            // lifetime rather than the view context's; the picture is read from the item's local
            // original file.
            Glide.with(context.getApplicationContext()).load(new File(data.getOriginPicPath())).into(image);
            title.setText(data.getPicTitle());
        }
        return root;
    }
}
