/*
 * Shows and dismisses a single ProgressDialog in response to the SHOW_PROGRESS_DIALOG and
 * DISMISS_PROGRESS_DIALOG messages. Callers on any thread can post these codes, and the dialog
 * work runs on the looper of the thread that created the handler. When cancelable is true, a
 * cancel by the user is forwarded to the listener.
 */
package com.ralsalia.weather.retrofitInternet.Progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * 处理进度框的显示与消失
 */
public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog dialog;
    private Context context;
    private ProgressCancelListener cancelListener;
    private boolean cancelable;

    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    private void showDialog() {
        // While a dialog exists, further show messages do nothing; dismissDialog clears the field
        // so the next show builds a fresh dialog.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(cancelable);

            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The listener is attached only when the dialog is cancelable.
                        cancelListener.onCancelProgress();
                    }
                });
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissDialog();
                break;
            // Other message codes are ignored.
            default:
                break;
        }
    }
}
