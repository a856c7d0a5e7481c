/*
 * Groups several third-party placement beans under one platform ad slot, keyed by each bean's unit
 * id, together with the slot type, a maximum request count and a load timeout kept in
 * milliseconds.
 */
package com.zalvilor.android.adsdk.ads.mediator.bean;

import java.util.HashMap;
import java.util.Map;

/***
 * 平台广告位, 内含多个第三方平台点位
 * @param <T>
 */
public class HawkAdIdBean<T extends AdPositionBean> extends AdPositionBean {
    /**广告位类型**/
    private int type;
    /**复合平台点位维护, 以unitId为键*/
    private Map<String , T> mOtherAdIdBeens = new HashMap<>();
    /**最大广告请求数量**/
    private int adCount ;
    /**加载超时的时间, 单位毫秒**/
    private long tiemOut ;

    public void append(T adId){
        if (mOtherAdIdBeens != null && adId != null){
            // A second bean with the same unit id replaces the first, so the map holds at most one
            // entry per unit id; null beans are ignored.
            mOtherAdIdBeens.put(adId.getUnitId(), adId);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, T> getOtherAdIdBeens() {
        return mOtherAdIdBeens;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public boolean isEmpty(){
        return mOtherAdIdBeens.isEmpty();
    }

    public long getTiemOutMillis() {
        return tiemOut;
    }

    public void setTiemOutMillis(long tiemOut) {
        this.tiemOut = tiemOut;
    }

    /**超时时间, 单位秒**/
    public void setTimeOut(long tiemOut) {
        // Input is in seconds and is stored as milliseconds, e.g. setTimeOut(5) makes
        // getTiemOutMillis() return 5000.
        this.tiemOut = tiemOut * 1000;
    }
    @Override
    public String toString() {
        return "HawkAdIdBean{" +
                "type=" + type +
                ", mOtherAdIdBeens=" + mOtherAdIdBeens.toString() +
                '}';
    }

}
