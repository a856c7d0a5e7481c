/*
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, not served): an
 * AppCompatActivity that keeps a stack of SupportFragments in one container. Each fragment is
 * added under its class name and put on the back stack; start hides the top one, pop goes back.
 */
package me.yokeyword.fragmentation;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private int containerId;

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void loadRootFragment(@IdRes int containerId, SupportFragment toFragment) {
        this.containerId = containerId;
        String tag = toFragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void start(SupportFragment toFragment) {
        FragmentAnimator animator = onCreateFragmentAnimator();
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(),
                        animator.getPopEnter(), animator.getPopExit());
        SupportFragment top = getTopFragment();
        int container = containerId;
        if (top != null) {
            container = top.getId();
            ft.hide(top);
        }
        ft.add(container, toFragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Pops the top fragment and hands its result to the fragment that started it. */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment top = getTopFragment();
        fm.popBackStackImmediate();
        if (top != null) {
            top.deliverResult(fm);
        }
    }

    public SupportFragment getTopFragment() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count == 0) {
            return null;
        }
        Fragment top = fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
        return top instanceof SupportFragment ? (SupportFragment) top : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.getClass() == fragmentClass) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** Back press: the top fragment may take it; else pop, or finish at the root. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }
}
