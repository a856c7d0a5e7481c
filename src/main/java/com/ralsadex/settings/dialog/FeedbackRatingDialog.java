/*
 * Builds a two-button alert with the rate message: the positive button opens the app's store page
 * through SettingUtil.openInMarket, and the negative button only dismisses, because its listener
 * is null.
 */
package com.ralsadex.settings.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralsadex.settings.R;
import com.ralsadex.settings.utils.SettingUtil;

/**
 * Asks a user who gave five stars to rate the app in the store.
 */
public class FeedbackRatingDialog extends AlertDialog {

    public FeedbackRatingDialog(final Context context) {
        super(context);
        setMessage(context.getString(R.string.setting_rate_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.setting_rate_now), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingUtil.openInMarket(context);
            }
        });
        // The cast picks the OnClickListener overload of setButton, since a bare null would match
        // both overloads.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.setting_rate_later), (OnClickListener) null);
    }
}
