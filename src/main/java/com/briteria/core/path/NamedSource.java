package com.briteria.core.path;

/**
 * 来源信息
 */
public interface NamedSource {
}
