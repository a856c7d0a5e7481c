/*
 * Holds a pool of cached ads as one FIFO queue per key string. Queues exist only for keys passed
 * to initPool. put accepts an ad only while that key's queue is below the ad's own adCount. getAd
 * peeks at the oldest ad and acquireAd removes it. put, getAd, acquireAd and queryKeyListSize lock
 * on this instance.
 */
package com.ralsalia.weather.ad;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AdDataManager {

    private static final String TAG = "AdDataManager";

    /**
     * Entries are created only by initPool and never removed here; a key's queue persists even
     * when empty.
     */
    private HashMap<String,Queue<AdInfo>> adPool = new HashMap<>();

    /**
     * Adds an empty queue for each key not yet present; existing queues and the ads in them are
     * kept, and repeated keys are harmless.
     */
    public void initPool(String[] apdKey){
        for (String aPdKey : apdKey) {
            if (!adPool.containsKey(aPdKey)) {
                adPool.put(aPdKey, new LinkedList<AdInfo>());
            }
        }
    }

    public boolean put(String key,AdInfo adInfo){
        synchronized (this){
            boolean foo = false;
            Queue<AdInfo> infoList = adPool.get(key);

            // Capacity comes from the incoming ad's key. For example, with adCount 2 and two ads
            // queued, the third is rejected. An uninitialised key also returns false.
            if(infoList != null && infoList.size() < adInfo.adKey.adCount){
                infoList.offer(adInfo);
                foo = true;
            }

            return foo;
        }
    }

    public AdInfo getAd(String key){
        synchronized (this){
            Queue<AdInfo> adInfoQueue = adPool.get(key);
            // Returns the oldest ad without removing it, or null when the queue is empty. The key
            // must already have been registered through initPool.
            return adInfoQueue.peek();
        }
    }


    public AdInfo acquireAd(String key){
        synchronized (this){
            Queue<AdInfo> infoList = adPool.get(key);
            if(infoList == null){
                return null;
            }
            // Removes and returns the oldest ad; returns null both for an empty queue and for a
            // key never initialised.
            return infoList.poll();
        }
    }

    public int queryKeyListSize(String key){
        synchronized (this){
            // Requires a key registered through initPool.
            return adPool.get(key).size();
        }
    }

    /**
     * Searches every queue in the key's group for an ad equal to this one. For AdWrapper
     * instances, equality means matching non-empty titles.
     */
    private boolean hasSameAd(String key,AdInfo adInfo){
        List<AdKey> groupByKey = AdKey.getGroupByKey(AdKey.getAdkey(key));
        for (AdKey oriKey : groupByKey) {
            Queue<AdInfo> adInfoQueue = adPool.get(oriKey.getADKey());
            for (AdInfo info : adInfoQueue) {
                if (info.mNativeAd.equals(adInfo.mNativeAd)){
                    return true;
                }
            }
        }

        return false;
    }
}
