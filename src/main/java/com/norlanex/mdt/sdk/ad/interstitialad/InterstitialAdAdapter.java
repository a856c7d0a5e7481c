/*
 * Contract a mediation adapter implements to show an interstitial for an Instance and to report
 * whether one is ready.
 */
package com.norlanex.mdt.sdk.ad.interstitialad;

import android.content.Context;

import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.sdk.pub.MediationAdapter;

public interface InterstitialAdAdapter extends MediationAdapter {

    void show(Context context, Instance placement);

    boolean isReady(Instance placement);

}
