/*
 * Holds the push server's base address and the relative API paths that NetworkManager appends to
 * it.
 */
package com.ralsadex.push.library.net;

import com.ralsadex.push.library.TclPusher;

class HttpApi {

    static String DOMAIN_APP_SERVER;

    static final String PATH_FIREBASE_CONFIG_V1 = "/api/v1/app/config";

    static final String PATH_FCM_TOKEN_REGISTER_V1 = "/api/v1/push/registration/save";

    static final String PATH_PUSH_CONFIG_V1 = "/api/v1/push/setting/save";

    static final String PATH_PUSH_LOG_REPORT_V1 = "/api/v1/log/save";

    static {
        // Resolved once when the class loads. The "push.host" system property wins; otherwise
        // TclPusher.DEBUG picks the test or production default.
        if (TclPusher.DEBUG) {
            DOMAIN_APP_SERVER = System.getProperty("push.host", "https://push-test.example");
        } else {
            DOMAIN_APP_SERVER = System.getProperty("push.host", "https://push.example");
        }
    }

}
