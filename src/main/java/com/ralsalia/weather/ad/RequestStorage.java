/*
 * Maps ad keys to their latest Request under a lock and hands out positive sequence numbers. Empty
 * or null keys are ignored by every lookup and change, and whitelist membership is delegated to
 * AdKey.
 */
package com.ralsalia.weather.ad;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * request存储以及获取
 */

public class RequestStorage {
    private final Map<String, Request> requestMap;
    private final AtomicInteger mSequenceCounter;

    public RequestStorage(){
        requestMap = new HashMap<>();
        mSequenceCounter = new AtomicInteger();
    }

    public synchronized void removeRequest (String key){
        if (!TextUtils.isEmpty(key)){
            if (requestMap.containsKey(key)){
                requestMap.remove(key);
            }
        }
    }

    public synchronized Request getRequest(String key) {
        if (!TextUtils.isEmpty(key)){
            // Returns null both for keys absent from the map and for keys mapped to null.
            return requestMap.containsKey(key) ? requestMap.get(key):null;
        }
        return null;
    }

    public synchronized void putRequest(String key,Request request){
        if (!TextUtils.isEmpty(key)) {
            requestMap.put(key, request);
        }
    }


    public int nextSequence() {

        // When incrementAndGet wraps past Integer.MAX_VALUE to a negative value, the counter
        // restarts at 1, so results stay positive.
        int currentValue = mSequenceCounter.incrementAndGet();
        if (currentValue < 0) {
            currentValue = 1;
            mSequenceCounter.set(1);
        }
        return currentValue;
    }


    public Collection<Request> getAllRequest() {
        // Returns the map's live values view without the lock, so callers should copy it before
        // iterating, as finishAllStorageRequests does.
        return requestMap.values();
    }

    public void printfAllRequest() {

    }

    public static boolean isInWhiteList(String key) {
        return AdKey.getWhiteList().contains(key);
    }

}
