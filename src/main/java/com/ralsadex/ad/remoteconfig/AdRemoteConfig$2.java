package com.ralsadex.ad.remoteconfig;

import com.ralsadex.ad.remoteconfig.info.Entry;
import com.ralsadex.ad.remoteconfig.local.LocalConfig;

import java.util.List;

class AdRemoteConfig$2 implements Runnable {
	List entries;
	AdRemoteConfig config;

	// Stores every entry whose key is not saved locally yet
	@Override
	public void run() {
		// entries is an untyped List. Any element that is not an Entry throws ClassCastException.
		for (Entry entry : (List<Entry>) entries) {
			if (!LocalConfig.contains(config.context, entry.getKey())) {
				LocalConfig.put(config.context, entry.getKey(), entry.getValue());
			}
		}
	}
}
