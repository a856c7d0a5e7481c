/*
 * Exposes device and placement data to JavaScript in a WebView through methods marked
 * @JavascriptInterface, each returning a string. The placement id and campaign are fixed at
 * construction, while device values are read from the ParamsUtil singleton on every call. In
 * getDid and getDinfo, failures are logged and become an empty string rather than an exception
 * reaching the page.
 */
package com.norlanex.mdt.sdk.pub;

import android.webkit.JavascriptInterface;

import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ParamsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdtJSInterface {
	
	private String placementId;
	private String campaign;

	public AdtJSInterface(String placementId, String campaign) {
		this.placementId = placementId;
		this.campaign = campaign;
	}
	
	@JavascriptInterface
	public String getDid() {
		String did = "";
		try {
			did = ParamsUtil.getInstance().getParam("gaid");
			AdLogger.logDebugIfEnabled("AdtJSInterface gaid:" + did);
		} catch (Exception e) {
			AdLogger.logException("AdtJSInterface getDid error:", e);
		}
		return did;
	}
	
	@JavascriptInterface
	public String getDinfo() {
		String result = "";
		try {
			Map<String, Object> temp = new HashMap<String, Object>();
			ParamsUtil paramsUtil = ParamsUtil.getInstance();
			temp.put("did", paramsUtil.getParam("gaid"));
			temp.put("placement_id", placementId);
			temp.put("app_id", paramsUtil.getParam("package_name"));
			temp.put("make", paramsUtil.getParam("device_manufacturer"));
			temp.put("brand", paramsUtil.getParam("brand"));
			temp.put("model", paramsUtil.getParam("model"));
			temp.put("osv", paramsUtil.getParam("os_version"));
			temp.put("sdkv", paramsUtil.getParam("sdk"));
			temp.put("con_type", paramsUtil.getParam("con_type"));
			temp.put("carrier", paramsUtil.getParam("carrier"));
			temp.put("lang", paramsUtil.getParam("lang"));
			temp.put("lang_code", paramsUtil.getParam("lang_code"));
			JSONObject jsonObject = new JSONObject(temp);
			result = jsonObject.toString();
			AdLogger.logDebugIfEnabled("AdtJSInterface Dinfo:" + result);
		} catch (Exception e) {
			AdLogger.logException("AdtJSInterface getDinfo error:", e);
		}
		return result;
	}
	
	@JavascriptInterface
	public String getCampaign() {
		AdLogger.logDebugIfEnabled(campaign);
		return campaign;
	}
	
	@JavascriptInterface
	public String getPlacement() {
		return "";
	}
	
	@JavascriptInterface
	public String getPlacementId() {
		return placementId;
	}
}
