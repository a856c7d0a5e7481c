/*
 * Picks one entry from a candidate list in one of three ways: uniformly at random, in proportion
 * to positive weights, or by list order relative to an id to skip. The random and weighted pickers
 * accept any AlgEntity subclass, which supplies getWeight; the priority picker compares
 * PlatFormAlgEntity ids. Each returns null for an empty list.
 */
package com.zalvilor.android.adsdk.ads.mediator.util;

import java.io.Serializable;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * @function   算法工具类.
 *
 * @description 提供三种算法，分别为随机算法、权值算法、优先级算法
 */
public class AlgUtil {
    /**
     * @function  随机算法.
     *
     * @param list platForm entity 集合.
     * @return 随机出来的platForm entity 实体.
     */
    public static <T extends AlgEntity >T random(List<T> list) {
        final int len = list.size();
        T retEntity = null;
        // A single entry is returned without drawing a random number; an empty list returns null.
        if (len == 1) {
            retEntity = list.get(0);
        } else if (len > 1) {
            retEntity = list.get(RandomUtils.nextInt(0, len));
        }
        return retEntity;
    }

    /**
     * @function  权重算法算法.
     *
     * @param list platForm Entity 集合.
     * @param <T> platForm 实体. 实体中必须包含weight权重属性.
     * @return 随机出来的 platForm entity 实体.
     */
    public static <T extends AlgEntity> T weight(List<T> list) {
        final int len = list.size();
        T retEntity = null;
        if (len == 1) {
            retEntity = list.get(0);
        } else if (len > 1) {
            // Keys are running totals of positive weights, so each entity owns the range just
            // above the previous total; weights 3, 0, 5 give {3: A, 8: C}, and the zero-weight
            // entity is never chosen.
            TreeMap<Long, T> treeMap = new TreeMap<Long, T>();
            long sum = 0;
            for (T entity : list) {
                if (entity.getWeight() > 0) {
                    sum += entity.getWeight();
                    treeMap.put(sum, entity);
                }
            }
            // All weights zero or negative leave the map empty, so nothing can be picked.
            if (treeMap.isEmpty()) {
                return null;
            }
            // The draw selects the smallest key not below it: a draw of 2 maps to key 3 (A), a
            // draw of 6 to key 8 (C); an empty tail falls back to the first entry.
            SortedMap<Long, T> sortedMap = treeMap.tailMap(Long
                    .valueOf(RandomUtils.nextInt(1, (int) (sum + 1))));
            if (sortedMap.isEmpty()) {
                retEntity = treeMap.get(treeMap.firstKey());
            } else {
                retEntity = sortedMap.get(sortedMap.firstKey());
            }
        }

        return retEntity;
    }

    /**
     * @function  优先级算法算法.
     *
     * @param list platForm Entity 集合.
     * @param id 要跳过的 platForm 的 id，为 null 时返回第一个.
     * @return 选出的 platForm entity 实体.
     */
    public static PlatFormAlgEntity priority(List<PlatFormAlgEntity> list, Integer id) {
        PlatFormAlgEntity entity = null;
        boolean isFind = false;
        // With id set, the entry right after the match is returned; if the match is last, the
        // entry before it; if nothing matches, the last entry. For ids 1, 2, 3: id 2 gives 3, id 3
        // gives 2, id 9 gives 3; a list holding only the match gives null.
        for (int i = 0; i < list.size(); i++) {
            PlatFormAlgEntity platFormEntity = list.get(i);
            if (id == null) {
                entity = platFormEntity;
                break;
            }
            if (platFormEntity.getId() != id) {
                entity = platFormEntity;
            } else if (platFormEntity.getId() == id) {
                isFind = true;
                continue;
            }
            if (isFind) {
                entity = platFormEntity;
                break;
            }
        }
        return entity;
    }

    public static abstract class AlgEntity implements Serializable {
        public abstract int getWeight();
    }
}
