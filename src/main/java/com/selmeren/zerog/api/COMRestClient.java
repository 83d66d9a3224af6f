/*
 * Routes every HTTP request through one shared AsyncHttpClient via static methods. Most methods
 * forward straight to it. The two postAsRSA variants first build a JSONObject from a field map
 * with CommonUtil, then get RequestParams from CommonUtil.encryptParams using the application
 * context, log the URL and field names, and post. Replies reach the caller only through the
 * supplied ResponseHandlerInterface.
 */
package com.selmeren.zerog.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.selmeren.zerog.FansApplication;

import java.util.Map;

public class COMRestClient {

	/**
	 * Created once when the class loads and shared by all methods, so settings applied through
	 * getIntance affect every later request.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static AsyncHttpClient getIntance() {
		return client;
	}

	public static void get(String url, RequestParams params, ResponseHandlerInterface response) {
		client.get(url, params, response);
	}

	public static void get(String url, ResponseHandlerInterface response) {
		client.get(url, response);
	}

	public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface response) throws Exception {
		client.get(context, url, params, response);
	}

	public static void getWeb(Context context, String url, RequestParams params, ResponseHandlerInterface response) {
		client.get(context, url, params, response);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface response) {
		client.post(url, params, response);
	}

	/**
	 * The url is posted to as given; actId goes into the JSON through pullMapToJson and into the
	 * log line, not into the address.
	 */
	public static void postAsRSA(String actId, String url, Map<String, String> map, ResponseHandlerInterface response) {
		JSONObject jsonObj = CommonUtil.pullMapToJson(actId, map);
		RequestParams params = CommonUtil.encryptParams(jsonObj, FansApplication.context);
		// Only the parameter names are logged, the values may hold credentials
		Log.i("NEC", "接口url=" + url + actId + "\n参数= " + map.keySet().toString());
		client.post(url, params, response);
	}

	public static void postAsRSAChangeUrl(String actId, String url, Map<String, Object> map, ResponseHandlerInterface response) {
		// Unlike postAsRSA, actId is appended to url, so a base ending in "/" plus "GetGifts"
		// posts with GetGifts as the last path segment; the JSON comes from toJson.
		url = url + actId;
		JSONObject jsonObj = CommonUtil.toJson(actId, map);
		RequestParams params = CommonUtil.encryptParams(jsonObj, FansApplication.context);
		// Only the parameter names are logged, the values may hold credentials
		Log.i("NEC", "接口url=" + url + "\n参数= " + map.keySet().toString());
		client.post(url, params, response);
	}

	public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface response) throws Exception {
		client.post(context, url, params, response);
	}

	/**
	 * The methods above take ResponseHandlerInterface instead; DiscoverAPI declares its own
	 * ClientCallBack.
	 */
	public interface ClientCallBack {
		public void onSuccess(Object obj);

		public void onFailure(String errorMessage);
	}
}
