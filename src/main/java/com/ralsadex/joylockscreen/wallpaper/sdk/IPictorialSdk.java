/*
 * Declares the contract for a wallpaper content SDK: it is initialised with a Context, supplies a
 * display View, takes URL and signature data, downloads content into a storage path, and reports
 * updates to registered data listeners. It also manages magazine sources, shelf IDs and a periodic
 * auto-update cycle. Callers reach it through PictorialSdkClient, whose instance is a
 * PictorialSdkProxy that gates most calls on a server switch.
 */
package com.ralsadex.joylockscreen.wallpaper.sdk;

import android.content.Context;
import android.view.View;

import com.ralsadex.joylockscreen.wallpaper.bean.PictoriaSource;

import java.util.List;

public interface IPictorialSdk {

    /**
     * 初始化sdk
     */
    void initSdk(Context context);

    /**
     * 获得sdk提供的展示view
     */
    View getPictorialView();

    /**
     * 设置sdk需要设置的数据
     */
    void setPictorialData(String url, String sign, String csign);

    /**
     * 获得sdk的下载存储路径
     */
    String getDownloadPath();

    /**
     * 设置是否可以自动更新
     */
    boolean setUpdateFlag(int flag);

    /**
     * 立即触发sdk 下载
     */
    void obtainContent();

    /**
     * sdk数据通知
     */
    void registDataListener(IPictorialDataListener listener);

    /**
     * 移除sdk数据通知
     */
    void unregistDataListener(IPictorialDataListener listener);

    /**
     * 获取sdk下的书籍list
     */
    List<PictoriaSource> obtainSources();

    /**
     * 订阅某本杂志
     */
    boolean subscribeSource(String magazineId, int subscribeType);

    /**
     * 开启自动更新周期
     */
    boolean startAutoUpdate();

    /**
     * 停止自动更新周期
     */
    boolean stopAutoUpdate();

    /**
     * 通知同步内容
     */
    boolean notifySyncContent(String localmaIds);

    /**
     * 获取书籍MagazineId
     * @return 返回实体的是magazineId
     */
    List<String> queryShelfMagazineId();

    /**
     * 获取sdk当前是否是stage
     */
    boolean isStage();
}
