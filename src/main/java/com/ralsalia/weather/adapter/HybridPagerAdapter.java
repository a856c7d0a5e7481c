/*
 * Joins several PagerAdapters into one pager by placing their pages one after another. getCount
 * adds up the counts of all child adapters. setPrimaryItem, instantiateItem and destroyItem use
 * findAdapterForPosition to turn a pager-wide position into a child adapter and a position inside
 * it, then pass the call on. When no child owns the position, they log a warning instead, and
 * instantiateItem returns null.
 */
package com.ralsalia.weather.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class HybridPagerAdapter extends PagerAdapter {

    /**
     * Child adapters in pager order. The array starts empty, so getCount is 0 until it is filled.
     */
    private PagerAdapter[] adapters = new PagerAdapter[0]; //从左1到末尾

    /**
     * Holds the child adapter that owns a page and the page's index inside that child. The adapter
     * is null when no child owns the page.
     */
    private static class AdapterPositionResult {
        public PagerAdapter adapter;
        public int position;

        public AdapterPositionResult(PagerAdapter adapter, int position) {
            super();
            this.adapter = adapter;
            this.position = position;
        }
    }

    /**
     * Walks the children in order and subtracts each child's count until the remaining position
     * falls inside one. For example, with counts 3 and 2, position 4 fails the first check (4 ≥ 3)
     * and becomes 1, and 1 < 2 selects the second adapter at local position 1. Positions at or
     * past the total give a null adapter and 0.
     */
    public AdapterPositionResult findAdapterForPosition(int position) {
        for (PagerAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                return new AdapterPositionResult(adapter, position);

            }
            position -= adapter.getCount();
        }
        AdapterPositionResult result = new AdapterPositionResult(null, 0);
        return result;
    }

    //****************************All PagerAdapter Methods*********************************************************************************

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        AdapterPositionResult result = findAdapterForPosition(position);
        if (result.adapter != null) {
            result.adapter.setPrimaryItem(container, result.position, object);
        } else {
            Log.w("HybridPagerAdapter", "setPrimaryItem()# position out of range. position: " + position + ", max: " + getCount());
        }
    }

    @Override
    public int getCount() {
        int totalCount = 0;
        for (PagerAdapter adapter : adapters) {
            totalCount += adapter.getCount();
        }
        return totalCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches only when a child's instantiateItem returns the page view itself, as
        // L1PagerAdapter does.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AdapterPositionResult result = findAdapterForPosition(position);
        if (result.adapter != null) {
            result.adapter.destroyItem(container, result.position, object);
        } else {
            Log.w("HybridPagerAdapter", "destroyItem()# position out of range. position: " + position + ", max: " + getCount());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Object item = null;
        AdapterPositionResult result = findAdapterForPosition(position);
        if (result.adapter != null) {
            item = result.adapter.instantiateItem(container, result.position);
        } else {
            Log.w("HybridPagerAdapter", "instantiateItem()# position out of range. position: " + position + ", max: " + getCount());
        }
        return item;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Every child gets finishUpdate, whether or not it owns any page.
        for (PagerAdapter adapter : adapters) {
            adapter.finishUpdate(container);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so changes in child counts are picked up.
        return POSITION_NONE;
    }

}
