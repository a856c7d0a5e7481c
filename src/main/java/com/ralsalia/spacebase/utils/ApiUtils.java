/*
 * Declares a utility class that has no members at all.
 */
package com.ralsalia.spacebase.utils;

public class ApiUtils {
}
