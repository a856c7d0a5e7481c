/*
 * Reports a failed request's retry count, retry interval, and whether to retry again.
 */
package com.ralsalia.weather.ad;

/**
 * 请求失败的策略
 */

public interface RetryPolicy {

    /**
     * 当前重试的次数
     */
    int getCurrentRetryCount();

    /**
     * 重试时间间隔
     */
    long getFailedPeriodic();

    boolean shouldRetry();
}
