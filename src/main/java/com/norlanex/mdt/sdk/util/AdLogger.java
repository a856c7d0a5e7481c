/*
 * Static logging front end that writes every message under the tag adt-191. logDebug, logWarning
 * and logError log any non-empty message. logDebugIfEnabled and logException also require the
 * shared enabled flag, which starts true and changes only through setEnabled. The three Instance
 * helpers format placement and mediation fields into one line and route it through
 * logDebugIfEnabled.
 */
package com.norlanex.mdt.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.core.util.AdConfigHelper;

public class AdLogger {

	private static boolean enabled = true;

	private AdLogger() {
	}

	/**
	 * The request itself is always logged. With no config loaded, the argument is stored as given.
	 */
	public static void setEnabled(boolean enable) {
		Log.d("adt-191", new StringBuilder()
				.append(enable ? "enable" : "disable").append(" logger")
				.toString());
		Config config = AdConfigHelper.getConfig();
		// a non-zero debug flag in the config forces logging on
		enabled = (config != null) && (config.getDebug() != 0) ? true : enable;
	}

	public static void logDebug(String message) {
		if (!TextUtils.isEmpty(message))
			Log.d("adt-191", message);
	}

	public static void logWarning(String message) {
		if (!TextUtils.isEmpty(message))
			Log.w("adt-191", message);
	}

	/**
	 * Null and empty messages are dropped, because TextUtils.isEmpty covers both.
	 */
	public static void logDebugIfEnabled(String message) {
		if ((enabled) && (!TextUtils.isEmpty(message)))
			Log.d("adt-191", message);
	}

	public static void logException(String message, Throwable t) {
		if ((enabled) && (!TextUtils.isEmpty(message)))
			Log.d("adt-191", message, t);
	}

	public static void logError(String message) {
		if (!TextUtils.isEmpty(message))
			Log.e("adt-191", message);
	}

	/**
	 * Any Throwable from formatting, such as a null instance, is swallowed, so logging never
	 * disturbs the caller's failure path.
	 */
	public static void logFailed(Instance instance, String error) {
		try {
			logDebugIfEnabled(String.format(
					"PlacementId=%s--placementType=%s--mediation=%s--instanceId=%s-mPlacementId=%s---Failed=%s", new Object[] {
							instance.getPlacementId(), Integer.valueOf(instance.getPlacementType()),
							Integer.valueOf(instance.getMediationId()), instance.getInstanceId(),
							instance.getMediationPlacementId(), error }));
		} catch (Throwable localThrowable) {
		}
	}

	public static void logReady(Instance instance) {
		try {
			logDebugIfEnabled(String.format(
					"PlacementId=%s--placementType=%s--mediation=%s--instanceId=%s-mPlacementId=%s---Ready", new Object[] {
							instance.getPlacementId(), Integer.valueOf(instance.getPlacementType()),
							Integer.valueOf(instance.getMediationId()), instance.getInstanceId(),
							instance.getMediationPlacementId() }));
		} catch (Throwable localThrowable) {
		}
	}

	public static void logShow(Instance instance) {
		try {
			logDebugIfEnabled(String.format(
					"PlacementId=%s--placementType=%s--mediation=%s--instanceId=%s-mPlacementId=%s---show", new Object[] {
							instance.getPlacementId(), Integer.valueOf(instance.getPlacementType()),
							Integer.valueOf(instance.getMediationId()), instance.getInstanceId(),
							instance.getMediationPlacementId() }));
		} catch (Throwable localThrowable) {
		}
	}
}
