/*
 * Stand-in for a purchase of the in-app billing (see IabHelper).
 */
package com.ralsalia.weather.pay.util;

public class Purchase {
    private final String sku;
    private final long purchaseTime;
    private final String developerPayload;

    /**
     * Takes plain values, whereas the billing util's Purchase parses the store's JSON and
     * signature.
     */
    public Purchase(String sku, long purchaseTime, String developerPayload) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku + " at " + purchaseTime;
    }
}
