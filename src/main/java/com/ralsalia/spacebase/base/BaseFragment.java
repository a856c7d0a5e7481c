/*
 * Gives pages a fixed setup order. onAttach stores the host activity. onCreateView inflates
 * getLayoutId without attaching it to the container, binds views with ButterKnife, and calls
 * initView and then initData before returning the view. onDestroyView unbinds the views while the
 * fragment object may live on. setToolBar reuses BaseActivity's toolbar setup, with the back
 * button wired to the host activity.
 */
package com.ralsalia.spacebase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base page: inflates getLayoutId, binds its views, then calls initView and initData.
 */
public abstract class BaseFragment extends SupportFragment {

    /**
     * The activity this fragment is attached to.
     */
    protected Activity mActivity;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the toolbar's back action can reach the activity.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        // initData runs after initView, so data setup can rely on views that are already
        // configured.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Shows title on the toolbar; its navigation button goes back in the activity.
     */
    protected void setToolBar(Toolbar toolbar, String title) {
        BaseActivity.setToolBar(toolbar, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }
}
