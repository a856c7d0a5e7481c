/*
 * Holds OtherAdIdBeans ordered by insertion sort on compareTo in originSheet, plus a userSheet
 * copy that SheetQueryer cursors read. update clears both lists and rebuilds them from a
 * HawkAdIdBean's map. remove deletes a bean from originSheet and then swaps in a fresh userSheet
 * copy. The public configSheet(List) inserts into originSheet only, so sheetQueryer does not see
 * those entries until userSheet is rebuilt.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool;

import com.zalvilor.android.adsdk.ads.mediator.bean.HawkAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.bean.OtherAdIdBean;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 一个补充广告位的优先级顺序表，
 * 按 compareTo 的结果从大到小排列
 * </p>
 */

public class AdUnitIdOrderSheet {
    //原始顺序表
    private LinkedList<OtherAdIdBean> originSheet = new LinkedList<>();
    //用户填充广告使用的顺序表
    private LinkedList<OtherAdIdBean> userSheet = new LinkedList<>();

    public void configSheet(List<OtherAdIdBean> list) {
        for (OtherAdIdBean otherBeans : list) {
            appendOtherAdIdBeanToSheet(otherBeans);
        }
    }

    /**
     * Both lists are cleared in place, so a SheetQueryer already holding userSheet sees the
     * rebuilt contents.
     */
    public void update(HawkAdIdBean hawkAdIdBean) {
        originSheet.clear();
        userSheet.clear();
        configSheet(hawkAdIdBean);
    }

    /**
     * userSheet is filled only after all inserts, so it copies the final sorted order.
     */
    private void configSheet(HawkAdIdBean hawkAdIdBean) {
        //添加 + 排序
        Collection<OtherAdIdBean> others = hawkAdIdBean.getOtherAdIdBeens().values();
        for (OtherAdIdBean otherBeans : others) {
            appendOtherAdIdBeanToSheet(otherBeans);
        }
        userSheet.addAll(originSheet);
    }


    /**
     * 将其它广告位的bean既：第三方广告位/第三方字段，加入到顺序表中，
     * 并进行一次插入排序
     */
    private void appendOtherAdIdBeanToSheet(OtherAdIdBean otherBeans) {
        if (otherBeans != null) {
            int location = getLocation(otherBeans);
            originSheet.add(location, otherBeans);
        }
    }


    /**
     * Returns the first index whose element the new bean compares greater than or equal to, or the
     * end of the list. Example: for existing [A, B, C], a bean comparing below A but not below B
     * goes to index 1, so among beans that compare equal the newest is placed first.
     */
    private int getLocation(OtherAdIdBean otherBeans) {
        if (originSheet.size() == 0) {
            return 0;
        } else {
            for (int i = 0; i < originSheet.size(); i++) {
                OtherAdIdBean other = originSheet.get(i);
                if (otherBeans.compareTo(other) >= 0) {
                    return i;
                }
            }
            return originSheet.size();
        }
    }

    /**
     * 移除其中的一个广告位
     */
    public boolean remove(OtherAdIdBean otherAdIdBean) {
        //先找到这个广告位  对应的第三方的广告
        List<OtherAdIdBean> list = originSheet;
        L.i("供给池" + otherAdIdBean.getPlacementId() + "移除平台"
                + otherAdIdBean.getPlatformType() + " " +
                "的广告位:" + otherAdIdBean.getUnitId());
        // Matching by equals is tried first; if that fails, the first bean with the same unit id
        // is removed.
        boolean removed = list.remove(otherAdIdBean);
        if (!removed) {
            for (OtherAdIdBean temp : list) {
                if (temp.getUnitId().equals(otherAdIdBean.getUnitId())) {
                    //按广告位id匹配到后删除
                    list.remove(temp);
                    // A new list is assigned rather than cleared, so queryers created earlier keep
                    // walking the old list.
                    userSheet = new LinkedList<>();
                    userSheet.addAll(originSheet);
                    return true;
                }
            }
            return false;
        } else {
            userSheet = new LinkedList<>();
            userSheet.addAll(originSheet);

        }
        return true;
    }

    /**
     * Each call gives an independent cursor starting at 0 over the current userSheet.
     */
    public SheetQueryer sheetQueryer() {
        return new SheetQueryer(userSheet);
    }

    public int size() {
        return userSheet.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public String toString() {
        return "AdUnitIdOrderSheet" + "{" +
                userSheet.toString() +
                '}';
    }

    /**
     * 这个对象被用来取顺序表中的数据的，
     * <br/>
     * 目的是：当调用一次next方法，都是下一条广告位的数据，该对象是非线程安全的。
     */
    public static class SheetQueryer {
        private int point;
        private LinkedList<OtherAdIdBean> mUserSheet;

        /**
         * The cursor holds the list reference, not a copy, so in-place changes to that list show
         * up in it.
         */
        public SheetQueryer(LinkedList<OtherAdIdBean> mUserSheet) {
            this.mUserSheet = mUserSheet;
        }

        public boolean hasNext() {
            return point < mUserSheet.size();
        }

        /**
         * Past the end it returns null but still advances, so hasNext() turns false and callers
         * must skip nulls.
         */
        public OtherAdIdBean next() {
            OtherAdIdBean other = null;
            if (point >= 0 && point < mUserSheet.size()) {
                other = mUserSheet.get(point);
            }
            point++;
            return other;
        }

        @Override
        public String toString() {
            return mUserSheet.toString();
        }
    }
}
