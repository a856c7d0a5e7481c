/*
 * Shows a list of prebuilt FrameLayouts as pager pages. instantiateItem adds the frame at that
 * position to the container and returns the same frame as the page key. destroyItem removes the
 * frame again.
 */
package com.ralsalia.weather.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class L1PagerAdapter extends PagerAdapter {

    private ArrayList<FrameLayout> frames = new ArrayList<FrameLayout>();

    //****************************All PagerAdapter Methods*********************************************************************************

    @Override
    public int getCount() {
        // Logs at error level on every call, and the pager calls getCount often.
        Log.e("l1","getCount = "+frames.size());
        return frames.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(frames.get(position));
        // Returning the frame itself is what lets the identity check in isViewFromObject match.
        return frames.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

            // Skips the removal when the list has shrunk below this position since the page was
            // created, which avoids an IndexOutOfBoundsException.
            if(position < frames.size()) {
                container.removeView(frames.get(position));
            }

    }



    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


}
