package com.calsario.sdk.model;

/**
 * Reply of the statistics server; code "0" means the upload was taken.
 */
public class ResponeBean {
    private String code;
    private String msg;

    public boolean isSuccess() {
        return "0".equals(code);
    }
}
