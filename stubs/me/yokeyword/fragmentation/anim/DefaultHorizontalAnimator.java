/*
 * Stand-in for Fragmentation's DefaultHorizontalAnimator (not served): the new fragment
 * slides in from the right, and slides back out to the right when popped.
 */
package me.yokeyword.fragmentation.anim;

import com.ralsalia.weather.R;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(R.anim.activity_right_in, R.anim.activity_left_out,
                R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);
    }
}
