/*
 * Binds the PayActivity layout. The constructor looks up each required view by id, casts it and
 * stores it in the activity's matching field. It also attaches debounced click listeners to
 * request_pay and ll_back that call onViewClicked. unbind reverses this by setting the fields to
 * null and removing those two listeners, and it may be called only once.
 */
package com.ralsalia.weather.pay.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
    protected T target;
    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View requestPayView;
    private View llBackView;

    public PayActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        View view;
        // The description text names the field and the method, for the error raised when a
        // required view is missing.
        view = finder.findRequiredView(source, R.id.request_pay, "field 'requestPay' and method 'onViewClicked'");
        target.requestPay = finder.castView(view, R.id.request_pay, "field 'requestPay'", Button.class);
        requestPayView = view;
        // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession
        // before passing one on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType finds and casts in one step; it is used for views that have no
        // click handler.
        target.rbMonth = finder.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
        target.rbMonth3 = finder.findRequiredViewAsType(source, R.id.rb_month3, "field 'rbMonth3'", RadioButton.class);
        target.rbYear = finder.findRequiredViewAsType(source, R.id.rb_year, "field 'rbYear'", RadioButton.class);
        target.rgVip = finder.findRequiredViewAsType(source, R.id.rg_vip, "field 'rgVip'", RadioGroup.class);
        target.frameLayout = finder.findRequiredViewAsType(source, R.id.fr_pay_success, "field 'frameLayout'", FrameLayout.class);
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEndtime = finder.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
        target.tvDiscountMonth3 = finder.findRequiredViewAsType(source, R.id.tv_discount_month3, "field 'tvDiscountMonth3'", TextView.class);
        target.tvDiscountYear = finder.findRequiredViewAsType(source, R.id.tv_discount_year, "field 'tvDiscountYear'", TextView.class);
        target.rlDiscount = finder.findRequiredViewAsType(source, R.id.rl_discount, "field 'rlDiscount'", RelativeLayout.class);
        target.rlPrice = finder.findRequiredViewAsType(source, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.requestPay = null;
        target.rbMonth = null;
        target.rbMonth3 = null;
        target.rbYear = null;
        target.rgVip = null;
        target.frameLayout = null;
        target.llBack = null;
        target.tvEndtime = null;
        target.tvDiscountMonth3 = null;
        target.tvDiscountYear = null;
        target.rlDiscount = null;
        target.rlPrice = null;

        // The listeners are removed so these views no longer call into the activity.
        requestPayView.setOnClickListener(null);
        requestPayView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;

        this.target = null;
    }
}
