/*
 * Adds nothing to MediationAdapter; it only names interactive-ad adapters.
 */
package com.norlanex.mdt.sdk.ad.interactivead;

import com.norlanex.mdt.sdk.pub.MediationAdapter;

public interface InteractiveAdAdapter extends MediationAdapter {

}
