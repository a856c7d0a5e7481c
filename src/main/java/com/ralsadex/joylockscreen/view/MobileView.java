/*
 * Text view that turns a MobileType into status text: the no-SIM text, the no-signal text or
 * signal bars, with a data mark appended for the mobile-data variants.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.view.viewupdate.IViewUpdate;
import com.ralsadex.joylockscreen.view.viewupdate.MobileUpdater.MobileType;

/**
 * SIM state and signal bars; the data mark follows while mobile data carries the connection.
 */
public class MobileView extends TextView implements IViewUpdate<MobileType> {
    /**
     * One character per bar, and bars takes a prefix of this string.
     */
    private static final String BARS = "\u2582\u2584\u2586\u2588";

    public MobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * level bars out of four, e.g. 2 gives the two lowest.
     */
    static String bars(int level) {
        // The level is clamped to 0..4, so -1 gives an empty string and 7 gives all four bars.
        return BARS.substring(0, Math.max(0, Math.min(4, level)));
    }

    @Override
    public void bindData(MobileType type) {
        if (type == null || type == MobileType.MOBILE_TYPE_NO_SIM) {
            setText(R.string.lock_status_no_sim);
            return;
        }
        int level;
        // Relies on enum order: every constant from SIM_NO_SIGNAL_MOBILE onward is a data variant,
        // and its level is its distance from that constant.
        boolean data = type.ordinal() >= MobileType.MOBILE_TYPE_SIM_NO_SIGNAL_MOBILE.ordinal();
        if (data) {
            level = type.ordinal() - MobileType.MOBILE_TYPE_SIM_NO_SIGNAL_MOBILE.ordinal();
        } else {
            // Without data the level counts from SIM_NO_SIGNAL, so the constant two places after
            // it gives two bars.
            level = type.ordinal() - MobileType.MOBILE_TYPE_SIM_NO_SIGNAL.ordinal();
        }
        // Level zero gets the no-signal text instead of an empty bar string.
        String text = level == 0 ? getResources().getString(R.string.lock_status_no_signal) : bars(level);
        setText(data ? text + " " + getResources().getString(R.string.lock_status_data) : text);
    }
}
