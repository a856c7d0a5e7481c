/*
 * Holds one static VisitPathFormatter reference, null until assigned.
 */
package com.briteria.core.path;

/**
 * 访问统计助手
 */
public class VisitHelper {

    private static VisitPathFormatter formatter = null;

}
