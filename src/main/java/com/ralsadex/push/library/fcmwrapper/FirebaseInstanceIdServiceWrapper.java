/*
 * Responds to a Firebase instance ID token refresh by getting a token for the configured sender
 * and posting it to the push server. The sender and app ID come from options saved by
 * InitService.serializeOptions, or from the default FirebaseApp when none are saved. Every
 * failure, including having no default app, is logged and swallowed, so the callback never throws.
 */
package com.ralsadex.push.library.fcmwrapper;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ralsadex.push.library.internal.InitService;
import com.ralsadex.push.library.net.NetworkManager;
import com.ralsadex.push.library.net.entity.FcmRegisterEntity;

public class FirebaseInstanceIdServiceWrapper extends FirebaseInstanceIdService {

    private static final String TAG = FirebaseInstanceIdServiceWrapper.class.getName();

    @Override
    public void onTokenRefresh() {
        try {
            super.onTokenRefresh();
            FirebaseOptions options = InitService.deserializeOptions(this);
            if (options == null) {
                options = FirebaseApp.getInstance().getOptions();
            }
            // The token is requested for the saved sender ID with scope "FCM", so it matches the
            // one InitService registers. An empty or null token means nothing is sent.
            String token = FirebaseInstanceId.getInstance().getToken(options.getGcmSenderId(), "FCM");
            Log.i(TAG, "default token:" + token);
            if (!TextUtils.isEmpty(token)) {
                refreshToken(token, options);
            }
        } catch (Exception ignore) {
            Log.w(TAG, Log.getStackTraceString(ignore));
        }
    }

    private void refreshToken(String token, FirebaseOptions options) {
        Log.i(TAG, "token refresh");
        FcmRegisterEntity.Builder builder = new FcmRegisterEntity.Builder();
        FcmRegisterEntity entity = builder
                .token(token)
                .appId(options.getApplicationId())
                .extra(this)
                .build();
        NetworkManager.getInstance().fcmTokenRegister(this, entity);
    }

}
