/*
 * Pages through a fixed list of prebuilt views, and each page's title is the entry at the same
 * index in the titles list.
 */
package com.ralsalia.weather.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FeedPageAdapter extends PagerAdapter {

    private List<View> views;
    private List<String> titles;

    public FeedPageAdapter(List<View> views, List<String> titels) {
        this.views = views;
        this.titles = titels;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This comparison holds because instantiateItem returns the page view itself as the key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container but kept in the list, so the same view is added
        // again if the page is recreated.
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
