/*
 * Wraps a real IPictorialSdk and checks PictorialSdkFacede.isWallpaperSwitchOn before forwarding
 * each call. When the switch is off, void calls do nothing, and value calls return neutral results
 * without touching the SDK: null for the view and download path, false for boolean operations, and
 * a new empty list for list queries. The switch is read fresh on every call, so one object can
 * behave differently from call to call as the server config changes. The only exception is
 * isStage, which always forwards.
 */
package com.ralsadex.joylockscreen.wallpaper.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ralsadex.joylockscreen.wallpaper.bean.PictoriaSource;

import java.util.ArrayList;
import java.util.List;

public class PictorialSdkProxy implements IPictorialSdk {

    private IPictorialSdk sdk;

    public PictorialSdkProxy(IPictorialSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void initSdk(Context context) {
        // Reads the switch once for the log line and again for the check, so the logged value can
        // differ from the one that decides.
        Log.d("PictorialSdkProxy", "====================>initSdk = "  + PictorialSdkFacede.isWallpaperSwitchOn());
        if (PictorialSdkFacede.isWallpaperSwitchOn()) {
            sdk.initSdk(context);
        }
    }

    @Override
    public View getPictorialView() {
        // Callers must handle a null View when the switch is off.
        return PictorialSdkFacede.isWallpaperSwitchOn() ? sdk.getPictorialView() : null;
    }

    @Override
    public void setPictorialData(String url, String sign, String csign) {
        if (PictorialSdkFacede.isWallpaperSwitchOn()) {
            sdk.setPictorialData(url, sign, csign);
        }
    }

    @Override
    public String getDownloadPath() {
        return PictorialSdkFacede.isWallpaperSwitchOn() ? sdk.getDownloadPath() : null;
    }

    @Override
    public boolean setUpdateFlag(int flag) {
        return PictorialSdkFacede.isWallpaperSwitchOn() ? sdk.setUpdateFlag(flag) : false;
    }

    @Override
    public void obtainContent() {
        if (PictorialSdkFacede.isWallpaperSwitchOn()) {
            sdk.obtainContent();
        }
    }

    @Override
    public void registDataListener(IPictorialDataListener listener) {
        if (PictorialSdkFacede.isWallpaperSwitchOn()) {
            sdk.registDataListener(listener);
        }
    }

    @Override
    public void unregistDataListener(IPictorialDataListener listener) {
        if (PictorialSdkFacede.isWallpaperSwitchOn()) {
            sdk.unregistDataListener(listener);
        }
    }

    @Override
    public List<PictoriaSource> obtainSources() {
        // Each call while the switch is off returns a fresh, modifiable empty list rather than
        // null, so callers can iterate over it without a null check.
        return PictorialSdkFacede.isWallpaperSwitchOn() ? sdk.obtainSources() : new ArrayList<PictoriaSource>(1);
    }

    @Override
    public boolean subscribeSource(String magazineId, int subscribeType) {
        return PictorialSdkFacede.isWallpaperSwitchOn() ? sdk.subscribeSource(magazineId, subscribeType) : false;
    }

    @Override
    public boolean startAutoUpdate() {
        return PictorialSdkFacede.isWallpaperSwitchOn() ? sdk.startAutoUpdate() : false;
    }

    @Override
    public boolean stopAutoUpdate() {
        return PictorialSdkFacede.isWallpaperSwitchOn() ? sdk.stopAutoUpdate() : false;
    }

    @Override
    public boolean notifySyncContent(String localmaIds) {
        return PictorialSdkFacede.isWallpaperSwitchOn() ? sdk.notifySyncContent(localmaIds) : false;
    }

    @Override
    public List<String> queryShelfMagazineId() {
        return PictorialSdkFacede.isWallpaperSwitchOn() ? sdk.queryShelfMagazineId() : new ArrayList<String>(1);
    }

    @Override
    public boolean isStage() {
        // Not gated on the switch, so it reports the wrapped SDK's stage state whether or not
        // wallpapers are enabled.
        return sdk.isStage();
    }
}
