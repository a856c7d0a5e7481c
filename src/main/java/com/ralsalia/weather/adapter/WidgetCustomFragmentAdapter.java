/*
 * Supplies two WidgetCustomFragment tabs. getItem creates each fragment with its position under
 * "object", links it back to this adapter and records it in a map by position. refreshFragments
 * uses that map to reload and redraw two tabs. Tab titles come from string resources.
 */
package com.ralsalia.weather.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.ui.fragment.WidgetCustomFragment;

import java.util.HashMap;

public class WidgetCustomFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Maps a position to the fragment that getItem created for it. It holds only fragments this
     * instance created, and a repeat call to getItem for the same position replaces the entry.
     */
    private HashMap<Integer,WidgetCustomFragment> fragments;

    @Override
    public Fragment getItem(int position) {

        WidgetCustomFragment fragment = new WidgetCustomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("object", position);
        fragment.setArguments(bundle);
        fragment.setAdapter(this);
        fragments.put(position,fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title stays "Tab" when the application context is null or the position is neither 0
        // nor 1.
        Context context = WeatherApplication.getInstance().getContext();
        String pageTitle = "Tab";
        switch(position){
            case 0:
                if(context!=null){
                    pageTitle = context.getResources().getString(R.string.widget_current);
                }
                break;
            case 1:
                if(context!=null){
                    pageTitle = context.getResources().getString(R.string.widget_widget);
                }
                break;
            default:
                break;
        }
        return pageTitle;
    }

    protected WidgetCustomFragmentAdapter(FragmentManager fm) {
        super(fm);
        // The map is created here, before the pager can call getItem.
        fragments = new HashMap<>();
    }


    public void refreshFragments(int firstPosition,int secondPosition){
        // If either position is 2 or more, neither tab is refreshed. A position with no entry in
        // the map is skipped by the null checks.
        if(firstPosition >= getCount() || secondPosition >= getCount()){
            return;
        }
        WidgetCustomFragment first = fragments.get(firstPosition);
        if(first!=null){
            first.reloadData();
            first.refreshView();
        }
        WidgetCustomFragment second = fragments.get(secondPosition);
        if(second!=null){
            second.reloadData();
            second.refreshView();
        }
    }
}
