package com.spacebase.FireBaseUtils;

/**
 * Names of the events sent through CollectDataUtils.
 */
public class EventDefinitionUtil {
    /**
     * Sent at most once a day while the app updates weather.
     */
    public static final String DAILY_EVENT = "daily_active";
}
