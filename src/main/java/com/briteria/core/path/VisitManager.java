/*
 * Keeps VisitPath objects in a SparseArray keyed by int id, with activePathId starting at -1, and
 * a single instance held by a nested holder class.
 */
package com.briteria.core.path;

import android.util.SparseArray;

/**
 * 访问管理器
 */
public class VisitManager {

    private int activePathId = -1;

    private SparseArray<VisitPath> pathMap = new SparseArray<>();

    VisitManager() {
    }

    private static class Holder {
        /**
         * Created when Holder is first loaded, which the JVM does once and without extra locking.
         */
        private static final VisitManager instance = new VisitManager();
    }

}
