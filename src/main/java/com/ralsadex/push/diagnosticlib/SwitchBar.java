/*
 * A horizontal bar that starts hidden, with a label reading on or off to match the switch. Changes
 * by the user and changes through setChecked both reach onCheckedChanged, which updates the label
 * and then calls every added listener in the order it was added.
 */
package com.ralsadex.push.diagnosticlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar with an on/off label and a switch; every change goes to the added listeners. Hidden until
 * show().
 */
public class SwitchBar extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(Switch switchView, boolean isChecked);
    }

    private final TextView label;
    private final Switch switchView;
    private final List<OnSwitchChangeListener> listeners = new ArrayList<>();

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels, e.g. 32 px at density 2.0, used as left and right padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setVisibility(GONE);
        label = new TextView(context);
        // Zero width with weight 1 lets the label fill the space the switch leaves.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new Switch(context);
        addView(switchView);
        setLabel(false);
        switchView.setOnCheckedChangeListener(this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Switch.setChecked fires onCheckedChanged only when the state actually changes, so listeners
     * hear setChecked calls that flip it.
     */
    public void setChecked(boolean checked) {
        setLabel(checked);
        switchView.setChecked(checked);
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        listeners.add(listener);
    }

    private void setLabel(boolean checked) {
        label.setText(checked ? R.string.disgnosticlib_switch_on : R.string.disgnosticlib_switch_off);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setLabel(isChecked);
        for (OnSwitchChangeListener listener : listeners) {
            listener.onSwitchChanged(switchView, isChecked);
        }
    }
}
