package com.ralsalia.weather.bean.resp;

/**
 * Envelope of every platform reply; the payload sits in data.
 */
public class PlatformResult<T> {
    private T data;

    public T getData() {
        return data;
    }
}
