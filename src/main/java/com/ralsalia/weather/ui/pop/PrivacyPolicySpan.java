/*
 * A clickable text span that opens the privacy policy for the user's country through the policy
 * SDK and draws its text in a fixed blue.
 */
package com.ralsalia.weather.ui.pop;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralsadex.faext.PrivacyPolicySDK;
import com.ralsalia.spacebase.utils.CommonUtils;

class PrivacyPolicySpan extends ClickableSpan {
    PopUpgrade popUpgrade;

    @Override
    public void onClick(View widget) {
        PrivacyPolicySDK.getInstance().openPrivacyPolicy(popUpgrade.getContext(),
                CommonUtils.getCountryCode(popUpgrade.getContext()));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link look first, and the fixed color then replaces its link
        // color.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#0099ee"));
    }
}
