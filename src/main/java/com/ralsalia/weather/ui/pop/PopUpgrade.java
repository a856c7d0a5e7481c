/*
 * Handles the upgrade prompt's two buttons. Confirm opens the app's own store page, clears the
 * newVersion flag in the weather preferences, reports an event and dismisses; later only
 * dismisses. The store page is tried first in the Play Store app and then as a web address.
 */
package com.ralsalia.weather.ui.pop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;

public class PopUpgrade extends BasePopupWindow {
    @BindView(R.id.gotit_btn)
    Button gotitBtn;
    @BindView(R.id.later)
    TextView later;
    @BindView(R.id.tv_gdpr)
    TextView tvGdpr;

    protected PopUpgrade() {
        super(null);

    }

    @OnClick({R.id.gotit_btn, R.id.later})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gotit_btn:
                // When there is no context, confirm only dismisses.
                if (getContext() == null) {
                    dismiss();
                    return;
                }
                String url = getContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url));
                // Prefer the Play Store app, fall back to the web page
                try {
                    // Pinning the package makes startActivity throw ActivityNotFoundException when
                    // that app is absent, which triggers the web fallback.
                    intent.setPackage("com.android.vending");
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    getContext().startActivity(intent2);
                }
                SharedPreferences preferences = getContext().getSharedPreferences("weather",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("newVersion", false);
                // commit writes synchronously, so the flag is stored before the popup closes.
                editor.commit();
                FAStatsUtil.reportEvent("page_pop_upgradeDialog_confirm");
                dismiss();
                break;
            case R.id.later:
                dismiss();
                break;
        }

    }
}
