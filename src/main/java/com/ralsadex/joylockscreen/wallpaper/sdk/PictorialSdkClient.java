/*
 * Holds the one shared IPictorialSdk for the app, built as a PictorialSdkProxy around
 * UnsplashPictorialSdkImpl, so every caller goes through the switch-gating proxy.
 */
package com.ralsadex.joylockscreen.wallpaper.sdk;

import com.ralsadex.joylockscreen.unsplash.UnsplashPictorialSdkImpl;

public class PictorialSdkClient {

    private IPictorialSdk pictorialSdk = null;

    /**
     * The nested holder class builds the instance the first time getInstance reads it.
     */
    public static class PictorialSdkClientHoldler {
        public static PictorialSdkClient instance = new PictorialSdkClient();
    }

    public static PictorialSdkClient getInstance() {
        return PictorialSdkClientHoldler.instance;
    }

    private PictorialSdkClient() {
        pictorialSdk = new PictorialSdkProxy(new UnsplashPictorialSdkImpl());
    }

    public IPictorialSdk getPictorialSdk() {
        return pictorialSdk;
    }
}
