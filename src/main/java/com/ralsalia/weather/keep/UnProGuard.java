/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package com.ralsalia.weather.keep;

public interface UnProGuard {
}
