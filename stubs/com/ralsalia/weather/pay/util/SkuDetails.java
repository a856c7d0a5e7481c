/*
 * Stand-in for a store product of the in-app billing (see IabHelper).
 */
package com.ralsalia.weather.pay.util;

public class SkuDetails {
    private final String sku;
    private final String title;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String sku, String title, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.title = title;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * Joins code and micros (USD, 990000 gives "USD 0.99"), not the store's formatted price.
     */
    public String getPrice() {
        return priceCurrencyCode + " " + priceAmountMicros / 1000000D;
    }
}
