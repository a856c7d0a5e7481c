/*
 * Creates a PayActivity_ViewBinding that fills a PayActivity's view fields from the given source.
 */
package com.ralsalia.weather.pay.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayActivity_ViewBinder implements ViewBinder<PayActivity> {
    public PayActivity_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, PayActivity target, Object source) {
        // Each call makes a new binding, which is cleared later through the returned Unbinder.
        return new PayActivity_ViewBinding<>(target, finder, source);
    }
}
