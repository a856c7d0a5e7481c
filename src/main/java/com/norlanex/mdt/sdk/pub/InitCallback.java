package com.norlanex.mdt.sdk.pub;

/**
 * <p>
 * Callback of initialization.
 * </p>
 *
 */
public interface InitCallback {

    /**Init success callback */
    public void onSuccess();

    /**
     * Init failed callback
     * @param errorCode
     *            error code of the failure
     */
    public void onFailure(int errorCode);
}
