/*
 * Hosts a banner ad from whichever adapter class the request names. Inflating from XML reads a
 * required size attribute and converts it through setAdSize. loadAd creates the adapter by
 * reflection, or reuses the current one when the class is unchanged, and render turns the entity's
 * server parameters into a Bundle and asks the adapter for a banner. The isAllowSwith flag links
 * loadAd to switchOtherView: after a load with a new adapter class, the next switch replaces the
 * child view; after a load with the same class, one switch call is skipped. Listeners must be set
 * before loadAd, because render passes them as they are at that moment.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalvilor.android.adsdk.R;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.BaseAdAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkBannerAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.DataResolver;
import com.zalvilor.android.adsdk.ads.mediator.util.PlatFormAlgEntity;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.Iterator;
import java.util.Map;

public class MediatorAdView extends FrameLayout{

    /**
     * Context handed to the adapter on each request. The XML path casts it to Activity, so
     * inflating this view from a non-Activity context throws ClassCastException.
     */
    private Context mContext;
    private HawkAdRequest mHawkAdRequest;
    private HawkBannerAdapter mNewBannerAdapter;
    /**
     * Adapter class used by the last load. loadAd compares it by identity to decide whether the
     * adapter must be rebuilt.
     */
    private Class<? extends BaseAdAdapter> mLastClazz;
    /**
     * Set only through setMeadiatorListener. It is passed as is to requestBannerAd, and may be
     * null.
     */
    private HawkAdapterListener mHawkAdapterListener;
    private HawkAdListener mHawkAdListener;
    private HkMediatorAdSize mHkAdSize;

    // 文字描述的广告大小
    private String adSizeStr;
    // 广告位ID
    private String adUnitidStr;
    /**
     * True after a load that built a fresh adapter and false after one that reused it.
     * switchOtherView consumes one false value and resets the flag to true.
     */
    private boolean isAllowSwith = true;

    public MediatorAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MediatorAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    /**
     * This constructor skips init, so no size attribute is read and mHkAdSize stays null until
     * setAdSize is called.
     */
    public MediatorAdView(Context context) {
        super(context);
        mContext = context;
    }

    private void init(Context context,AttributeSet attrs){
        mContext = (Activity)context;
        // Reads hkAdSize from the ads styleable. A missing or empty value aborts construction with
        // IllegalArgumentException.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ads);
        adSizeStr = typedArray.getString(R.styleable.ads_hkAdSize);

        if (TextUtils.isEmpty(adSizeStr)) {
            throw new IllegalArgumentException("adSize cann't null");
        }
        prepare();
    }

    /**
     * Re-applies the current fields through the setters, mainly so that setAdSize converts
     * adSizeStr into mHkAdSize. At inflation time the unit id and listener are still null, so
     * those two setters store null.
     */
    private void prepare() {
        if (!TextUtils.isEmpty(adSizeStr)) {
            setUnitId(adUnitidStr);
            setAdSize(adSizeStr);
            setAdListener(mHawkAdListener);
        }
    }


    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public void loadAd(HawkAdRequest request, PlatFormAlgEntity entity) {
        mHawkAdRequest = request;
        if (request.getClass() != null) {
            Class<? extends BaseAdAdapter> adapterClazz = request.getAdapterClazz();
            if (adapterClazz==null){
                throw new IllegalArgumentException("广告平台的adapter 不能为 null");
            }
            // When the class differs, the old adapter is destroyed before its replacement is
            // created, so at most one adapter is alive. When the class is the same, the current
            // adapter is kept and only render runs again.
            if (adapterClazz!=mLastClazz){
                if (mNewBannerAdapter!=null){
                    mNewBannerAdapter.onDestroy();
                    mNewBannerAdapter = null;
                }
                // May be null if reflection fails; render then does nothing.
                mNewBannerAdapter = this.getHawkBannerAdapter(adapterClazz);
                mLastClazz = adapterClazz;
                isAllowSwith = true;
            }else {
                isAllowSwith = false;
            }
            render(entity);
        }
    }

    /**
     * Builds the adapter through its no-arg constructor. Reflection failures are logged and yield
     * null, but a class that is not a HawkBannerAdapter throws ClassCastException here.
     */
    private HawkBannerAdapter getHawkBannerAdapter(Class<? extends BaseAdAdapter> aClass) {
        HawkBannerAdapter hawkBannerAdapter = null;
        try {
            hawkBannerAdapter = (HawkBannerAdapter) aClass.newInstance();
        } catch (InstantiationException e) {
            L.e(e);
        } catch (IllegalAccessException e) {
            L.e(e);
        }
        return hawkBannerAdapter;
    }

    /**
     * 渲染信息 , 选择 广告广告商加载广告
     */
    private void render(PlatFormAlgEntity entity) {
        if (mNewBannerAdapter!= null){

            // Every server parameter is copied as a string into the Bundle that is handed to the
            // adapter.
            Bundle bundle = new Bundle();
            Map<String, String> params = DataResolver.requestServerBannerParmer(entity);
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                bundle.putString(next.getKey(),next.getValue());
            }
            if (mHawkAdapterListener == null)
                L.i("(HawkAdListener 为null，请在调用loadAd()之前setAdListener()！)");

            // An unusable adapter makes no request. Failure code 20 goes only to the
            // HawkAdListener, and only if one is set.
            if (mNewBannerAdapter.isUseable()) {
                mNewBannerAdapter.requestBannerAd(mContext, mHawkAdapterListener, bundle,  mHkAdSize, mHawkAdRequest, null);
            }  else  {
                if (mHawkAdListener != null) {
                    mHawkAdListener.onAdFailedToLoad(20);
                }
            }
        }
    }

    /**
     * Replaces the displayed child with the adapter's banner view. Example: loadAd with class A,
     * then loadAd with A again, sets the flag false, so the next switchOtherView only resets the
     * flag and keeps the current view.
     */
    public void switchOtherView(){
        if (!isAllowSwith){
            isAllowSwith = true;
            return;
        }
        if (mNewBannerAdapter!=null){
            removeAllViews();
            addView(mNewBannerAdapter.getBannerView());
        }
    }

    /**
     * 设置广告id
     */
    public void setUnitId(String unitid) {
        adUnitidStr = unitid;
    }


    /**
     * 设置广告尺寸
     */
    public void setAdSize(@NonNull @HawkAdSize String adSize) {
        adSizeStr = adSize;
        // HawkAdSizeHelp converts the text size into the size object that is sent with each banner
        // request.
        mHkAdSize = HawkAdSizeHelp.transformToTclAdSize(adSize);
    }

    public void setMeadiatorListener(HawkAdapterListener listener) {
        mHawkAdapterListener = listener;
    }

    /**
     * 设置广告事件的回调监听
     */
    public void setAdListener(HawkAdListener adListener) {
        mHawkAdListener = adListener;
    }

    protected void onStart() {

    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onStop() {

    }

    /**
     * Destroys the adapter and drops the context. mLastClazz is kept, so a later loadAd with the
     * same class finds no adapter and render does nothing.
     */
    public void destory() {
        if (mNewBannerAdapter!=null){
            mNewBannerAdapter.onDestroy();
            mNewBannerAdapter = null;
        }
        if (mContext!=null){
            mContext = null;
        }
    }
}
