package com.briteria.core.path;

/**
 * 访问路径格式化器
 */
public interface VisitPathFormatter {

}
