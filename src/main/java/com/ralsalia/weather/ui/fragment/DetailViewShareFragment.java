/*
 * Only inflates detail_share_view_layout for its container, passing false so that the fragment
 * manager attaches the view; it keeps no state and has no logic of its own.
 */
package com.ralsalia.weather.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsalia.weather.R;

public class DetailViewShareFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return    inflater.inflate(R.layout.detail_share_view_layout,container,false);
    }
}
