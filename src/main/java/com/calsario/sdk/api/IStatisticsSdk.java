package com.calsario.sdk.api;

/**
 * StatisticsSdk
 */
public interface IStatisticsSdk {

}
