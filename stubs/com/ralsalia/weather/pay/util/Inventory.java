/*
 * Stand-in for the in-app billing inventory (see IabHelper): the store's products and the
 * user's purchases by SKU. Only test code fills it.
 */
package com.ralsalia.weather.pay.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    public void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
