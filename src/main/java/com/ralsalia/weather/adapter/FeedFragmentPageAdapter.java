/*
 * Supplies a pager with fragments from a list and tab titles from a parallel array, matched by
 * index.
 */
package com.ralsalia.weather.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralsalia.weather.ui.fragment.DetailFeedFragment;

import java.util.List;

public class FeedFragmentPageAdapter extends FragmentStatePagerAdapter {
    private List<DetailFeedFragment> fragments;
    private String[] titles;

    public FeedFragmentPageAdapter(FragmentManager fm, List<DetailFeedFragment> fragments, String[] strings) {
        super(fm);
        this.fragments = fragments;
        this.titles = strings;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list, or a position past its end, returns null instead of throwing.
        return fragments != null && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The bound is checked against the fragment list, not the titles array, so titles needs at
        // least as many entries as there are fragments.
        return fragments != null && position < fragments.size() ? titles[position] : super.getPageTitle(position);
    }
}
