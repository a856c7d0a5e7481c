package com.ralsalia.spacebase.network;

/**
 * Envelope of every platform reply: a status code, a message and the data.
 */
public class PlatformResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
