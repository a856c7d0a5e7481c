/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ralsalia.spacebase.utils;

public class AlarmManagerUtil {
}
