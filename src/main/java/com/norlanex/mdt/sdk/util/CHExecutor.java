/*
 * Uploads stored crash records to the SDK host from a background task. uploadErrors reads the host
 * from AdConfigHelper and builds one query string per run. For each record it splits out name and
 * content, joins them with the device name and gaid param using \001 separators, gzips the bytes
 * and posts them. The work runs on LoadExecutor, so the call returns before any upload happens,
 * and each record is posted separately.
 */
package com.norlanex.mdt.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.AdtAdsWorker;
import com.norlanex.mdt.sdk.executor.LoadExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.GZIPOutputStream;

public class CHExecutor {

	private static final CHExecutor instance = new CHExecutor();

	private CHExecutor() {
	}

	public static CHExecutor getInstance() {
		return instance;
	}

	/**
	 * Records are expected as name#####content, the form CrashHandler.saveException writes. Empty
	 * values and empty names are skipped. With no SDK host configured, nothing is scheduled.
	 */
	void uploadErrors(final Collection<?> values) {
		String url = AdConfigHelper.getHost(HostKey.SDK);
		if (TextUtils.isEmpty(url)) {
			AdLogger.logDebugIfEnabled("host empty");
			return;
		}

		final String p = "191";
		final String v = "5.0.1";
		final String host = url;
		Runnable runnable = new Runnable() {
			public void run() {
				ParamsUtil paramsUtil = ParamsUtil.getInstance();
				ParamsBuilder builder = new ParamsBuilder();
				builder.addParam("v", "2")
						.addParam("k", AdtAdsWorker.getInstance().getAppKey())
						.addParam("sdkv", v).addParam("mv", Integer.valueOf(p))
						.addParam("mn", "shell").addParam("t", "error")
						.addParam("ts", Long.toString(System.currentTimeMillis()));
				// ts is taken once when the task runs, so every record in one batch is posted with
				// the same timestamp.
				String hostUrl = host + "/xr?" + builder.toQueryString();
				String d = Build.DEVICE;
				String did = paramsUtil.getParam("gaid");
				for (String value : (Collection<String>) values) {
					if (TextUtils.isEmpty(value))
						continue;
					String name = value.split("#####")[0];
					String content = value.split("#####")[1];
					if (TextUtils.isEmpty(name)) {
						continue;
					}
					try {
						// A failing post is logged, and the loop carries on with the next record.
						HttpUtil.postData(hostUrl,
								CHExecutor.gzipCompress(
										TextUtils.join("\001",
												new Object[] { d, did, name, content })
												.getBytes("utf-8")),
								"application/octet-stream");
					} catch (Exception e) {
						AdLogger.logException("upload error fail", e);
					}
				}
			}
		};
		try {
			LoadExecutor.execute(runnable);
		} catch (Exception e) {
			AdLogger.logDebugIfEnabled("execute error " + e.toString());
		}
	}

	/**
	 * Compresses in memory; close writes the gzip trailer, so it must come before toByteArray. On
	 * IOException, whatever bytes were already written are returned.
	 */
	private static byte[] gzipCompress(byte[] data) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			GZIPOutputStream gzip = new GZIPOutputStream(byteArrayOutputStream);
			gzip.write(data);
			gzip.close();
		} catch (IOException e) {
			AdLogger.logException("gzip compress error.", e);
		}
		return byteArrayOutputStream.toByteArray();
	}
}
