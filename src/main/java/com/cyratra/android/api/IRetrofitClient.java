/*
 * An empty interface that declares no members.
 */
package com.cyratra.android.api;

public interface IRetrofitClient {
}
