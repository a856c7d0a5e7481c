/*
 * Describes one platform choice within an ad position, with its weight, unit ids and report flag,
 * and carries the adapter and ad object tied to it during a load. Build fills the fixed fields of
 * a single instance and returns that same instance, while name, adapter class, report flag,
 * adapter and ad stay settable afterwards. compareTo orders entries by descending weight, so a
 * sort puts the heaviest first.
 */
package com.zalvilor.android.adsdk.ads.mediator.util;

import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

/**
 * One platform entry ("levSdk") of an ad position. Sorting puts the highest weight first.
 */
public class PlatFormAlgEntity extends AlgUtil.AlgEntity implements Comparable<PlatFormAlgEntity> {
    private int id;
    private String appKey;
    private String unid;
    private int weight;
    private int portType;
    private String hawkUnid;
    private String name;
    /**
     * A raw Class, passed by NativeAdManagerInternal to MediatorNativeAd.loadAd as the adapter to
     * load.
     */
    private Class platformClazz;
    private boolean report;
    private HawkNativeAdapter hawkNativeAdapter;
    private Object hawkNativeAd;

    public int getId() {
        return id;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The platform's own unit id.
     */
    public String getUnid() {
        return unid;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    public int getPortType() {
        return portType;
    }

    /**
     * The SDK's ad position id this entry belongs to.
     */
    public String getHawkUnid() {
        return hawkUnid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getPlatformClazz() {
        return platformClazz;
    }

    public void setPlatformClazz(Class platformClazz) {
        this.platformClazz = platformClazz;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public HawkNativeAdapter getHawkNativeAdapter() {
        return hawkNativeAdapter;
    }

    public void setHawkNativeAdapter(HawkNativeAdapter hawkNativeAdapter) {
        this.hawkNativeAdapter = hawkNativeAdapter;
    }

    public Object getHawkNativeAd() {
        return hawkNativeAd;
    }

    public void setHawkNativeAd(Object hawkNativeAd) {
        this.hawkNativeAd = hawkNativeAd;
    }

    @Override
    public int compareTo(PlatFormAlgEntity another) {
        // The arguments are swapped so a higher weight sorts first: with this at 30 and another at
        // 70, compare(70, 30) is positive, placing 70 ahead. Integer.compare also avoids the
        // overflow a subtraction could hit with extreme weights.
        return Integer.compare(another.weight, weight);
    }

    @Override
    public String toString() {
        return "PlatFormAlgEntity{id=" + id + ", name=" + name + ", unid=" + unid + ", weight=" + weight
                + ", portType=" + portType + ", hawkUnid=" + hawkUnid + '}';
    }

    public static class Build {
        /**
         * Each Build wraps exactly one entity and build returns it without copying, so setters
         * called after build still change the returned object; use a new Build for each entry.
         */
        private final PlatFormAlgEntity entity = new PlatFormAlgEntity();

        public Build setId(int id) {
            entity.id = id;
            return this;
        }

        public Build setAppKey(String appKey) {
            entity.appKey = appKey;
            return this;
        }

        public Build setUnid(String unid) {
            entity.unid = unid;
            return this;
        }

        public Build setWeight(int weight) {
            entity.weight = weight;
            return this;
        }

        public Build setPortType(int portType) {
            entity.portType = portType;
            return this;
        }

        public Build setHawkUnid(String hawkUnid) {
            entity.hawkUnid = hawkUnid;
            return this;
        }

        public PlatFormAlgEntity build() {
            return entity;
        }
    }
}
