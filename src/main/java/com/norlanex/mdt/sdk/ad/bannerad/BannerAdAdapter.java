/*
 * Contract for mediation adapters that load a banner for an Instance into a BannerAd.
 */
package com.norlanex.mdt.sdk.ad.bannerad;

import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.sdk.pub.MediationAdapter;

public interface BannerAdAdapter extends MediationAdapter {
    void loadBannerAd(Instance placement, BannerAd ad);
}
