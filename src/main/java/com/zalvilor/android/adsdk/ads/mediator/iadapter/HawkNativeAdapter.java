/*
 * Base class for native-ad adapters. Subclasses do the platform load in loadNativeAdOfProxy and
 * report back through the protected notify methods. Those methods pass each outcome through a
 * shared keyword filter and then hand it to ThreadHelper.runOnUiThread for the registered
 * NativeAdapterListener. The filter is one static instance shared by every adapter: it is built
 * lazily on the first load and rebuilt by updateFilter from the "keyWord" shared preference. A
 * single loaded ad that matches a keyword becomes a failure with code 13, while lists and failures
 * are delivered unchanged.
 */
package com.zalvilor.android.adsdk.ads.mediator.iadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadHelper;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class HawkNativeAdapter {

    protected NativeAdapterListener mListener;

    public static final int DEFAULT_LOAD_SIZE = 1;
    /**
     * Static, so a rebuild through updateFilter affects every adapter instance at once.
     */
    private static KeywordFilter mFilter = null;

    private final String ADLOAD_ADS  = "adload_ads";
    private final String ADLOAD_AD = "adload_ad";
    private final String FAILED = "failed";
    private final String FILTERED = "filtered";

    public abstract String getSdkName();

    public abstract boolean isUseable();

    public abstract void onDestroy();

    protected abstract boolean loadNativeAdOfProxy(final Context context , final Map localExtras ) throws Exception;

    public abstract  boolean registerViewForInteraction(final View view);

    public abstract void unregisterView();

    public abstract HawkAdPlatform.NativePlatForms getPlatForm();

    public abstract Object getHawkNativeAd();

    public abstract String generateDigits();

    @RequiresPermission
    public boolean loadNativeAd(@NonNull final Context context , @NonNull final Map localExtras ){
        // Created once, on the first load by any adapter; later keyword changes take effect only
        // after updateFilter.
        if(mFilter == null){
            mFilter = new KeywordFilter(context);
        }
        boolean result = false;
        try{
            // Any exception from the platform load is printed and reported as false rather than
            // thrown to the caller.
            result = loadNativeAdOfProxy(context , localExtras);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return result;
    }

    public static void updateFilter(Context context){
        mFilter = new KeywordFilter(context);
    }

    public void setNativeListener(NativeAdapterListener listener){
        mListener = listener;
    }

    protected void notifyNativeAdLoaded(Object nativeAd){
        callBack(ADLOAD_AD, nativeAd, null, 0);
    }

    /**
     * Calls the listener directly on the caller's thread, unlike the load and failure notices, and
     * ignores the adapter argument.
     */
    public void notifyNativeAdClick(HawkNativeAdapter adapter){
        if(mListener != null){
            mListener.onAdClick();
        }
    }

    protected void notifyNativeAdLoaded(List<HawkNativeAd> list){
        // The ad object passed here is not used on delivery; the listener receives the list
        // itself.
        callBack(ADLOAD_ADS, getHawkNativeAd(), list, 0);
    }

    protected void notifyNativeAdFailed(int errorCode){
        callBack(FAILED, getHawkNativeAd(), null, errorCode);
    }

    private void callBack(String type, Object nativeAd, List<HawkNativeAd> list, int errorCode){
        // Ads whose text matches a configured keyword are reported as failed
        if (ADLOAD_AD.equals(type)&&mFilter != null && mFilter.isAdContainsKeyword(nativeAd)){
            type = FILTERED;
            errorCode = 13;
        }
        // mListener is read when the runnable runs, not now, so a listener set or replaced before
        // then is the one that hears the result.
        ThreadHelper.runOnUiThread(new CallBackRunnable(type, nativeAd, list, errorCode));
    }

    protected String adDigits;
    public String getAdDigits() {
        return adDigits;
    }

    private class CallBackRunnable implements Runnable {

        private String type;
        private Object nativeAd;
        private List<HawkNativeAd> list;
        private int errorCode;

        public CallBackRunnable(String type, Object nativeAd, List<HawkNativeAd> list, int errorCode){
            this.type = type;
            this.nativeAd = nativeAd;
            this.list = list;
            this.errorCode = errorCode;
        }

        @Override
        public void run() {

            try {
                if(mListener != null){
                    if (ADLOAD_AD.equals(type)){
                        // adDigits is refreshed on the UI thread right before the single-ad
                        // callback, so getAdDigits reflects the newest delivered ad once
                        // onNativeAdLoaded runs.
                        adDigits = generateDigits();
                        mListener.onNativeAdLoaded(nativeAd);
                    } else if (ADLOAD_ADS.equals(type)){
                        mListener.onNativeAdLoaded(list);
                    } else if (FAILED.equals(type)){
                        mListener.onNativeAdFailed(errorCode);
                    } else if (FILTERED.equals(type)) {
                        // A filtered ad reaches the listener as an ordinary failure carrying code
                        // 13.
                        mListener.onNativeAdFailed(errorCode);
                    } else{
                        L.w("Unexpected type in HawkNativeAdapter.CallBackRunnable");
                    }
                }
            } catch (Exception ex){
                // Exceptions thrown by the listener are caught and printed so they do not escape
                // the posted task.
                ex.printStackTrace();
            }
        }
    }

    public interface NativeAdapterListener{
        public void onNativeAdLoaded(Object ad);
        public void onNativeAdFailed(int errorCode);
        public void onAdClick();
    }
    public void registerViewForInteraction(final View mainView, final View... views){

    }

    private static class KeywordFilter {
        List<String> mKeywords = new ArrayList<>();
        public KeywordFilter(Context context){
            String keys = SharedPreferenceUtils.getValueOfSharedPreferences(context, "keyWord" , "");
            // Splits the stored comma list, trims each entry and drops blanks and duplicates, e.g.
            // " a, b,,a" gives [a, b]; an empty preference yields no keywords, so nothing is
            // filtered.
            String[] keywords = keys.split(",");
            for(int i = 0; i < keywords.length; i ++){
                String keyword = keywords[i].trim();
                if(keyword.length() > 0 && !mKeywords.contains(keyword)){
                    mKeywords.add(keyword);
                }
            }
        }
        public boolean isAdContainsKeyword(Object nativeAd){
            boolean result = false;

            // A null ad or an empty keyword list never counts as a match.
            if(nativeAd == null || mKeywords.size() == 0){
                return result;
            }

            // Only the two AdMob native formats and the Facebook NativeAd type are checked; any
            // other object passes unfiltered.
            if (nativeAd instanceof NativeContentAd) {
                result = filterAdByKeyWord((NativeContentAd) nativeAd);
            } else if (nativeAd instanceof NativeAppInstallAd) {
                result = filterAdByKeyWord((NativeAppInstallAd) nativeAd);
            } else if (nativeAd instanceof NativeAd) {
                result = filterAdByKeyWord((NativeAd) nativeAd);
            }
            return result;
        }

        private boolean filterAdByKeyWord(NativeContentAd nativeContentAd){
            return filterStrByKeyWord(nativeContentAd.getHeadline().toString());
        }

        private boolean filterAdByKeyWord(NativeAppInstallAd nativeContentAd){
            return filterStrByKeyWord(nativeContentAd.getHeadline().toString());
        }

        private boolean filterAdByKeyWord(NativeAd nativeContentAd){
            // Facebook ads are matched on the advertiser name, while the AdMob formats are matched
            // on their headline text.
            return filterStrByKeyWord(nativeContentAd.getAdvertiserName());
        }

        private boolean filterStrByKeyWord(String name){
            boolean result = false;
            for(int i = 0; i < mKeywords.size(); i ++){
                // Plain case-sensitive substring test; the first keyword found logs the drop and
                // ends the scan.
                if(name.contains(mKeywords.get(i))){
                    L.i_r("Ad droped:\t" + name + ", ("+mKeywords.get(i)+")");
                    result = true;
                    break;
                }
            }
            return result;
        }



    }

}
