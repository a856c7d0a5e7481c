/*
 * Turns SDK and placement state into integer error codes, where 0 means the check passed.
 * checkInit looks only at initialization, while checkPlacement looks up the placement config and
 * compares its type.
 */
package com.norlanex.mdt.sdk.pub;

import com.norlanex.mdt.core.bean.Placement;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.util.AdLogger;

public class AdChecker {

	private AdChecker() {
	}

	public static int checkInit() {
		int code = 0;
		if (!AdtAds.isInitialized()) {
			AdLogger.logDebug("adt not init yet");
			code = 1001;
		}
		return code;
	}

	/**
	 * Checks run in order: missing placement gives 2002, wrong type gives 2005, disabled gives
	 * 2001. So a disabled placement of the wrong type reports 2005.
	 */
	public static int checkPlacement(String placementId, int targetType) {
		int errorCode = 0;
		Placement placement = AdConfigHelper.getPlacement(placementId);
		if (placement == null) {
			errorCode = 2002;
			AdLogger.logDebug("error placementId:" + placementId);
		} else if (placement.getType() != targetType) {
			errorCode = 2005;
			AdLogger.logDebug("error placementType, placementId:" + placementId);
		} else {
			if (placement.isDisabled()) {
				errorCode = 2001;
			}
		}
		return errorCode;
	}
}
