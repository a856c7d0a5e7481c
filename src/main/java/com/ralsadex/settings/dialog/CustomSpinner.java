/*
 * Starts out showing the first entry of the feedback type array, and each tap builds a new list
 * dialog whose choice replaces the shown text. dismissDialog closes the latest dialog if it is
 * still open.
 */
package com.ralsadex.settings.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.settings.R;

/**
 * Text field that shows the chosen feedback type; a tap opens a dialog listing the types.
 */
public class CustomSpinner extends TextView implements View.OnClickListener {

    private final String[] items;
    private AlertDialog dialog;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = context.getResources().getStringArray(R.array.setting_feedback_types);
        // The array must hold at least one entry, or this throws.
        setText(items[0]);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap replaces the stored dialog, so dismissDialog reaches only the newest one.
        dialog = new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setText(items[which]);
                    }
                })
                .show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
