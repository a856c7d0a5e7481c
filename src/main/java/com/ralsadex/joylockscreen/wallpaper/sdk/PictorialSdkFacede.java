/*
 * Static shortcuts that let callers use the SDK without holding a reference. Each method fetches
 * PictorialSdkClient's proxy and forwards its arguments and result unchanged. So every call here
 * is subject to the proxy's wallpaper-switch check, and returns null, false or an empty list while
 * the switch is off.
 */
package com.ralsadex.joylockscreen.wallpaper.sdk;

import android.view.View;

import com.ralsadex.joylockscreen.config.ServerConfigManager;
import com.ralsadex.joylockscreen.wallpaper.bean.PictoriaSource;

import java.util.List;

public class PictorialSdkFacede {

    /**
     * Reads the "wallpaper_switch" server config on every call with no caching. A change in config
     * therefore takes effect on the next SDK call, because the proxy checks this method before
     * each forwarded call.
     */
    public static boolean isWallpaperSwitchOn() {
        return ServerConfigManager.getInstance().getBooleanConfig("wallpaper_switch");
    }


    /**
     * 获得sdk的下载存储路径
     */
    public static String getDownloadPath2() {
        // Returns null while the wallpaper switch is off, because the proxy does not consult the
        // SDK then.
        return PictorialSdkClient.getInstance().getPictorialSdk().getDownloadPath();
    }

    /**
     * 获得sdk提供的展示view
     */
    public static View getPictorialView2() {
        return PictorialSdkClient.getInstance().getPictorialSdk().getPictorialView();
    }

    /**
     * 设置sdk需要设置的数据
     */
    public static void setPictorialData2(String url, String sign, String cSign) {
        PictorialSdkClient.getInstance().getPictorialSdk().setPictorialData(url, sign, cSign);
    }

    /**
     * 立即触发sdk 下载
     */
    public static void obtainContent2() {
        PictorialSdkClient.getInstance().getPictorialSdk().obtainContent();
    }

    /**
     * Registration is dropped silently while the switch is off, so a listener added then never
     * receives data, even after the switch turns on.
     */
    public static void registDataListener2(IPictorialDataListener listener) {
        PictorialSdkClient.getInstance().getPictorialSdk().registDataListener(listener);
    }

    public static void unregistDataListener2(IPictorialDataListener listener) {
        PictorialSdkClient.getInstance().getPictorialSdk().unregistDataListener(listener);
    }


    public static boolean setUpdateFlag2(int flag) {
        return PictorialSdkClient.getInstance().getPictorialSdk().setUpdateFlag(flag);
    }


    public static List<PictoriaSource> obtainSources2() {
        return PictorialSdkClient.getInstance().getPictorialSdk().obtainSources();
    }


    public static boolean startAutoUpdate2() {
        return PictorialSdkClient.getInstance().getPictorialSdk().startAutoUpdate();
    }


    public static boolean stopAutoUpdate2() {
        return PictorialSdkClient.getInstance().getPictorialSdk().stopAutoUpdate();
    }

    public static boolean notifySyncContent2(String localmaIds) {
        return PictorialSdkClient.getInstance().getPictorialSdk().notifySyncContent(localmaIds);
    }

    public static boolean subscribeSource2(String magazineId, int subscribeType) {
        return PictorialSdkClient.getInstance().getPictorialSdk().subscribeSource(magazineId, subscribeType);
    }

    public static List<String> queryShelfMagazineId2() {
        return PictorialSdkClient.getInstance().getPictorialSdk().queryShelfMagazineId();
    }

    public static boolean isStage2() {
        return PictorialSdkClient.getInstance().getPictorialSdk().isStage();
    }
}
