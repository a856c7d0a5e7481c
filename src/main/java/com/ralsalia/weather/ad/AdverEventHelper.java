/*
 * A process-wide hub that fans ad events out to registered listeners. Listeners are held through
 * WeakReference, so registration alone does not keep them alive. Registration, removal and every
 * dispatch lock on the singleton. Each dispatch calls the matching method on every still-reachable
 * listener in registration order, passing the event's AdKey.
 */
package com.ralsalia.weather.ad;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdverEventHelper {
    private static AdverEventHelper mInstance = null;
    /**
     * Entries whose listener has been collected stay in the list; every loop skips them, and no
     * method here prunes them.
     */
    private List<WeakReference<AdverCallback>> mAdverCallbacks = new ArrayList<>();

    /**
     * Created lazily on first call; the second null check inside the class lock means concurrent
     * first callers get one instance.
     */
    public static AdverEventHelper getInstance() {
        if (mInstance == null) {
            synchronized (AdverEventHelper.class) {
                if (mInstance == null) {
                    mInstance = new AdverEventHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Duplicates are detected by identity, so registering the same object twice adds one entry,
     * while a distinct but equal object is added separately.
     */
    public void registerCallback(AdverCallback callback) {
        synchronized (this) {
            boolean isExist = false;
            for (WeakReference<AdverCallback> reference : mAdverCallbacks) {
                if (null == reference) {
                    continue;
                }

                AdverCallback adverCallback = reference.get();
                if (null != adverCallback && adverCallback == callback) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                // Only a weak reference is stored, so callers must keep their own strong reference
                // for as long as they want events.
                mAdverCallbacks.add(new WeakReference<>(callback));
            }
        }
    }

    /**
     * Removes the first live entry holding this exact object. Breaking right after remove keeps
     * the for-each loop from touching the changed list. An unknown callback is a no-op.
     */
    public void unRegisterCallback(AdverCallback callback) {
        synchronized (this) {
            for (WeakReference<AdverCallback> reference : mAdverCallbacks) {
                if (null == reference) {
                    continue;
                }

                AdverCallback adverCallback = reference.get();

                if (null != adverCallback && adverCallback == callback) {
                    mAdverCallbacks.remove(reference);
                    break;
                }
            }
        }
    }

    /**
     * Dispatch runs under the lock, so other threads cannot change the list mid-loop. A callback
     * must not register or unregister from inside dispatch: the lock is reentrant, so the list
     * would change while it is being iterated.
     */
    public void onAdverClick(AdKey key) {
        synchronized (this) {
            if (mAdverCallbacks != null) {
                for (WeakReference<AdverCallback> aAdverCallbacks : mAdverCallbacks) {
                    if (null == aAdverCallbacks) {
                        continue;
                    }

                    AdverCallback callback = aAdverCallbacks.get();
                    if (null != callback) {
                        callback.onAdverClick(key);
                    }
                }
            }
        }
    }

    /**
     * A load success is delivered to listeners as onSuccess.
     */
    public void onAdLoaded(AdKey key) {
        synchronized (this) {
            if (mAdverCallbacks != null) {
                for (WeakReference<AdverCallback> aAdverCallbacks : mAdverCallbacks) {
                    if (null == aAdverCallbacks) {
                        continue;
                    }

                    AdverCallback callback = aAdverCallbacks.get();
                    if (null != callback) {
                        callback.onSuccess(key);
                    }
                }
            }
        }
    }

    /**
     * The failure message is passed through unchanged to each onFailed.
     */
    public void onAdLoadedFailed(AdKey key, String message) {
        synchronized (this) {
            if (mAdverCallbacks != null) {
                for (WeakReference<AdverCallback> aAdverCallbacks : mAdverCallbacks) {
                    if (null == aAdverCallbacks) {
                        continue;
                    }

                    AdverCallback callback = aAdverCallbacks.get();
                    if (null != callback) {
                        callback.onFailed(key, message);
                    }
                }
            }
        }
    }

    /**
     * Same delivery rules as onAdverClick, for the shown event.
     */
    public void onAdShowed(AdKey key) {
        synchronized (this) {
            if (mAdverCallbacks != null) {
                for (WeakReference<AdverCallback> aAdverCallbacks : mAdverCallbacks) {
                    if (null == aAdverCallbacks) {
                        continue;
                    }

                    AdverCallback callback = aAdverCallbacks.get();
                    if (null != callback) {
                        callback.onAdShowed(key);
                    }
                }
            }
        }
    }

    /**
     * Same delivery rules as onAdverClick, for the closed event.
     */
    public void onAdClosed(AdKey key) {
        synchronized (this) {
            if (mAdverCallbacks != null) {
                for (WeakReference<AdverCallback> aAdverCallbacks : mAdverCallbacks) {
                    if (null == aAdverCallbacks) {
                        continue;
                    }

                    AdverCallback callback = aAdverCallbacks.get();
                    if (null != callback) {
                        callback.onAdClosed(key);
                    }
                }
            }
        }
    }


    /**
     * Listener contract: five ad events, each identified by its AdKey.
     */
    public interface AdverCallback {
        void onAdverClick(AdKey key);

        void onSuccess(AdKey key);

        void onFailed(AdKey key, String msg);

        void onAdShowed(AdKey key);

        void onAdClosed(AdKey key);
    }
}
