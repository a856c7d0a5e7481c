/*
 * Sets up Firebase for the library once per process and registers the FCM token with the push
 * server. start launches this IntentService. Its worker first initializes a default FirebaseApp
 * from the app's google_app_id resource. It then fetches fresh Firebase options from the server,
 * saves them to shared preferences and registers the token unless the same payload was already
 * registered. deserializeOptions reads the saved options back for the token-refresh service. The
 * registration hash that NetworkManager writes after a successful register decides whether
 * registration is repeated.
 */
package com.ralsadex.push.library.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralsadex.push.library.TclPusher;
import com.ralsadex.push.library.net.NetworkManager;
import com.ralsadex.push.library.net.entity.FcmRegisterEntity;

public class InitService extends IntentService {

    private static final String TAG = InitService.class.getName();

    /**
     * Static, so it guards only within one process. It is set before the service runs and never
     * cleared, so a failed run is not retried by later start calls.
     */
    private static boolean INIT = false;

    public InitService() {
        super(TAG);
    }

    public static void start(Context context) {
        Log.i(TAG, "INIT = " + INIT);
        if (!INIT) {
            INIT = true;
            context.startService(new Intent(context, InitService.class));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs first so a default FirebaseApp can exist before FirebaseInstanceId is used below.
        // When the resource is missing or empty this does nothing.
        tryInitFirebaseFromResource();
        Log.i(TAG, "contact with test app server:" + TclPusher.DEBUG + "\npush sdk version:v7.0.0.0.0111.0_0331");
        FirebaseOptions freshOptions = NetworkManager.getInstance().fetchOptions(getPackageName());
        if (freshOptions != null) {
            Log.i(TAG, "fresh app id: " + freshOptions.getApplicationId());
            serializeOptions(this, freshOptions);
            try {
                FcmRegisterEntity freshEntity = buildFreshFcmRegisterEntity(freshOptions);
                if (freshEntity != null) {
                    NetworkManager.getInstance().fcmTokenRegister(this, freshEntity);
                }
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
                // Reached when getting the token or registering throws. It tries to make the
                // fetched options the default app; an exception, such as a default app already
                // existing, is ignored.
                try {
                    FirebaseApp.initializeApp(getApplicationContext(), freshOptions);
                } catch (Exception ignore) {

                }
            }
        }
    }

    private void tryInitFirebaseFromResource() {
        try {
            int appIdRes = getResources().getIdentifier("google_app_id", "string", getPackageName());
            if (appIdRes != 0) {
                String appId = getString(appIdRes);
                if (!TextUtils.isEmpty(appId)) {
                    FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId(appId).build();
                    FirebaseApp.initializeApp(this, options);
                }
            }
        } catch (Exception ignore) {
        }
    }

    private FcmRegisterEntity buildFreshFcmRegisterEntity(FirebaseOptions options) throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken(options.getGcmSenderId(), "FCM");
        Log.i(TAG, "token: " + token);
        if (!TextUtils.isEmpty(token)) {
            // Holds the hash of the last request body the server accepted, or -1 when nothing has
            // been registered yet.
            int code = getSharedPreferences("com.ralsadex.push.library", MODE_PRIVATE)
                    .getInt("SPF_KEY_TOKEN_REGISTRATION_CODE", -1);
            FcmRegisterEntity.Builder builder = new FcmRegisterEntity.Builder();
            FcmRegisterEntity entity = builder
                    .token(token)
                    .appId(options.getApplicationId())
                    .extra(this)
                    .build();
            // only register again when the payload differs from the last successful one
            if (entity.toJsonString().hashCode() != code) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Stores the five option fields under fixed keys in the library's private preferences. apply
     * writes them to disk asynchronously.
     */
    public static void serializeOptions(Context context, FirebaseOptions options) {
        context.getSharedPreferences("com.ralsadex.push.library", MODE_PRIVATE).edit()
                .putString("options_ApiKey", options.getApiKey())
                .putString("options_ApplicationId", options.getApplicationId())
                .putString("options_DatabaseUrl", options.getDatabaseUrl())
                .putString("options_GcmSenderId", options.getGcmSenderId())
                .putString("options_StorageBucket", options.getStorageBucket())
                .apply();
    }

    public static FirebaseOptions deserializeOptions(Context context) {
        SharedPreferences spf = context.getSharedPreferences("com.ralsadex.push.library", MODE_PRIVATE);
        FirebaseOptions options = null;
        // Options count as saved only when the application ID key exists. Any other missing field
        // is read back as an empty string.
        if (spf.contains("options_ApplicationId")) {
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
            builder.setApiKey(spf.getString("options_ApiKey", ""))
                    .setApplicationId(spf.getString("options_ApplicationId", ""))
                    .setDatabaseUrl(spf.getString("options_DatabaseUrl", ""))
                    .setGcmSenderId(spf.getString("options_GcmSenderId", ""))
                    .setStorageBucket(spf.getString("options_StorageBucket", ""));
            options = builder.build();
        }
        return options;
    }

}
