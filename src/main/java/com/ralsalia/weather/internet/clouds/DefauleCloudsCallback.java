/*
 * Receives a cloud request's outcome: a parsed entity or an error message.
 */
package com.ralsalia.weather.internet.clouds;

public interface DefauleCloudsCallback<T> {
	public void onSuccess(T obj);
	public void onFail(String errorMsg);
}
