package com.ralsadex.faext;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.push.diagnosticlib.PrivacyPolicyActivity;
import com.ralsadex.push.diagnosticlib.TermsAndConditionActivity;
import com.ralsalia.weather.view.AboutActivity;

/**
 * Plain stand-in for the outside PrivacyPolicySDK: opens the app's own legal screens of the
 * diagnostic library and its About screen instead of the SDK's pages. The country picks nothing here.
 */
public class PrivacyPolicySDK {

    private static final PrivacyPolicySDK INSTANCE = new PrivacyPolicySDK();

    public static PrivacyPolicySDK getInstance() {
        return INSTANCE;
    }

    public void openPrivacyPolicy(Context context, String country) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    public void openTermsAndCondition(Context context) {
        context.startActivity(new Intent(context, TermsAndConditionActivity.class));
    }

    public void openAbout(Context context, String country) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
