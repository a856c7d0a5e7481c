package com.briteria.core.path;

/**
 * 声明周期回调
 */
public interface PathLifecycleCallback {
}
