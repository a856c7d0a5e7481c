package com.norlanex.mdt.sdk.pub;

import android.content.Context;

import com.norlanex.mdt.core.bean.Instance;

/**
 * Common contract of the network adapters AdManager.getAdapter returns: ad type, init with an app
 * key, loading and readiness.
 */
public interface MediationAdapter {

	public int getAdType();

	public void init(Context context, String appKey);

	public void loadAd(Context context, Instance instance);

	public boolean isReady();
}
