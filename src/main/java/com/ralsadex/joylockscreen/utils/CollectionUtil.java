/*
 * Null-tolerant checks: a null collection counts as empty, and a null list has no valid index, so
 * callers can skip their own null tests.
 */
package com.ralsadex.joylockscreen.utils;

import java.util.Collection;
import java.util.List;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }
}
