/*
 * Singleton that keeps flag values in LocalConfig and refreshes them from a remote service; init
 * must run before getInstance. loadDefaults seeds keys that are not yet stored. When enabled,
 * expired and online, refresh fetches entries in the background and replaces the stored ones,
 * reports the resulting flags, and notifies the listener on the main thread. The last refresh time
 * is kept both in memory and in CacheController, so the interval survives restarts. Every getFlag
 * call starts a refresh attempt.
 */
package com.ralsadex.ad.remoteconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralsadex.ad.remoteconfig.cloud.CloudService;
import com.ralsadex.ad.remoteconfig.cloud.HttpApi;
import com.ralsadex.ad.remoteconfig.cloud.Params;
import com.ralsadex.ad.remoteconfig.cloud.utils.InfosUtil;
import com.ralsadex.ad.remoteconfig.cloud.utils.NetUtil;
import com.ralsadex.ad.remoteconfig.info.Entry;
import com.ralsadex.ad.remoteconfig.local.CacheController;
import com.ralsadex.ad.remoteconfig.local.DefaultsConfig;
import com.ralsadex.ad.remoteconfig.local.LocalConfig;
import com.ralsadex.ad.remoteconfig.statistic.IStatistic;
import com.ralsadex.ad.remoteconfig.statistic.StatisticApi;
import com.ralsadex.ad.remoteconfig.task.TaskManager;

import java.util.HashMap;
import java.util.List;

public class AdRemoteConfig {

	/**
	 * Set once by init under the class lock, while getInstance reads it without locking.
	 */
	private static AdRemoteConfig instance;
	private long checkInterval;
	/**
	 * A value of 0 means the time has not been loaded yet, so the first read pulls the persisted
	 * value.
	 */
	private volatile long lastUpdateTime;
	private Params params = new Params();
	Context context;
	/**
	 * Set under the instance lock and cleared by the worker thread when it finishes, so only one
	 * fetch runs at a time.
	 */
	private volatile boolean fetching = false;
	/**
	 * Starts false, so refresh does nothing until setEnabled(true) is called.
	 */
	private boolean enabled = false;

	private AdRemoteConfig(Context context) {
		this.context = context;
	}

	/**
	 * Later calls are ignored, so the context from the first call is the one kept.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new AdRemoteConfig(context);
		}
	}

	public static AdRemoteConfig getInstance() {
		if (instance == null) {
			throw new RuntimeException("Please initialize first!");
		}
		return instance;
	}

	//配置默认参数
	public synchronized void loadDefaults(final int configId) {
		// Runs on TaskManager rather than the caller's thread. Keys that are already stored keep
		// their current values.
		TaskManager.execute(new Runnable() {
			@Override
			public void run() {
				List<Entry> entries = new DefaultsConfig().getDefaults(context, configId);
				for (Entry entry : entries) {
					if (!LocalConfig.contains(context, entry.getKey())) {
						LocalConfig.put(context, entry.getKey(), entry.getValue());
					}
				}
			}
		});
	}

	//sdk内部的日志
	public void setDebug(boolean isDebug) {
		// Both static switches are flipped together, covering logging in HttpApi and StatisticApi.
		HttpApi.debug = isDebug;
		StatisticApi.debug = isDebug;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private long getLastUpdateTime() {
		if (lastUpdateTime == 0) {
			lastUpdateTime = CacheController.getLastUpdateTime(context);
		}
		return lastUpdateTime;
	}

	private boolean isCacheExpired() {
		// If no refresh was ever recorded, the last update time is 0, so the elapsed time exceeds
		// the interval and the cache counts as expired.
		return (System.currentTimeMillis() - getLastUpdateTime()) > getCheckInterval();
	}

	//刷新云控
	public void refresh(final OnCompletedListener listener) {
		if (!enabled) {
			if (HttpApi.debug) {
				Log.i("ad_config", "云控没有开启!");
			}
			return;
		}
		// This unlocked check is a cheap early exit. It is repeated inside the synchronized block
		// because another thread may have started or finished a fetch in between.
		if (!isCacheExpired()) {
			if (HttpApi.debug) {
				Log.i("ad_config", "auto check too frequently!");
			}
			return;
		}
		if (!NetUtil.isNetworkAvailable(context)) {
			if (HttpApi.debug) {
				Log.i("ad_config", "error:网络不可用");
			}
			return;
		}
		synchronized (this) {
		if (fetching || !isCacheExpired()) {
			if (HttpApi.debug) {
				Log.i("ad_config", " loding!");
			}
			return;
		}
		// Because fetching is set inside the lock, at most one worker starts until the finally
		// block below clears the flag.
		fetching = true;
		}
		TaskManager.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<String> keys = LocalConfig.getKeys(context);
					// Makes up to three attempts and stops at the first non-empty result. A null
					// or empty list just moves on to the next attempt, while an exception ends all
					// attempts.
					for (int i = 1; i <= 3; i++) {
						//默认访问失败重试3次
						List<Entry> entries = CloudService.fetchEntries(context, keys, params);
						if (entries != null && !entries.isEmpty()) {
							// saveEntries clears the store first, so keys absent from the response
							// are dropped, including defaults seeded by loadDefaults.
							saveEntries(entries);
							//上报
							reportConfig();

							//掉用回调函数
							if (listener != null) {
								// The listener is called only after a successful save, and always
								// with true. Failed or skipped refreshes never reach it.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										listener.onCompleted(true);
									}
								});
							}
							break;
						}
					}
				} catch (Exception e) {
					if (HttpApi.debug) {
						Log.i("ad_config", " 拉取失败 ：" + e.getMessage());
					}
				} finally {
					// The timestamp is updated even after three empty results or an exception, so
					// a failed refresh also waits a full interval before the next try.
					lastUpdateTime = System.currentTimeMillis();
					CacheController.setLastUpdateTime(context, lastUpdateTime);
					fetching = false;
				}
			}
		});
	}

	//上报
	private void reportConfig() {
		HashMap<String, String> param = new HashMap<>();
		param.put("mcc", InfosUtil.getMcc(context));
		param.put("mnc", InfosUtil.getMnc(context));
		param.put("channel", InfosUtil.getChannel(context));
		param.put("sdkVc", "1.0.1.6");
		param.put("network", NetUtil.getNetworkType(context));

		List<String> keys = LocalConfig.getKeys(context);
		for (String keyName : keys) {
			// Every stored key is added to the report with its boolean value as "true" or "false".
			param.put(keyName, "" + LocalConfig.getBoolean(context, keyName));
		}
		int i = 0;
		for (String keyName : keys) {
			boolean enabled = LocalConfig.getBoolean(context, keyName);
			if (enabled) {
				i++;
			}
		}
		// True when at least two stored flags are true. For example, a=true, b=false, c=true gives
		// i=2 and therefore "true".
		param.put("ad_config_report", String.valueOf(i >= 2));
		StatisticApi.getInstance().report("ad_config", param);
	}

	public interface OnCompletedListener {
		void onCompleted(boolean updated);
	}

	public void addStatistic(IStatistic statistic) {
		StatisticApi.getInstance().addStatistic(statistic);
	}

	public long getCheckInterval() {
		if (checkInterval == 0) {
			// isCacheExpired compares this value with differences of currentTimeMillis, so the
			// fallback is in milliseconds.
			return 86400000;
		}
		return checkInterval;
	}

	//获取对应的flag
	public boolean getFlag(String key) {
		// The returned value is whatever is stored right now, since the refresh runs in the
		// background and is not awaited.
		refresh(null);
		return LocalConfig.getBoolean(context, key);
	}

	//将从后台拉下来的数据保存到本地中
	private void saveEntries(List<Entry> entries) {
		//每次刷新拉去数据是，重置
        LocalConfig.clear(context);
		for (Entry entry : entries) {
			// After the clear, if the list repeats a key, the last entry's value is the one kept.
			LocalConfig.put(context, entry.getKey(), entry.getValue());
		}
	}
}
