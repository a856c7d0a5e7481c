package com.ralsalia.spacebase.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base screen: sets the layout from getLayoutId, binds its views, then calls onViewCreated and
 * initData in that order.
 */
public abstract class BaseActivity extends SupportActivity {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * Called once the layout is set and its views are bound.
     */
    protected void onViewCreated() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        onViewCreated();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Shows title on the toolbar; its navigation button goes back.
     */
    protected void setToolBar(Toolbar toolbar, String title) {
        setToolBar(toolbar, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    static void setToolBar(Toolbar toolbar, String title, View.OnClickListener back) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
        if (toolbar.getNavigationIcon() == null) {
            toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        toolbar.setNavigationOnClickListener(back);
    }
}
