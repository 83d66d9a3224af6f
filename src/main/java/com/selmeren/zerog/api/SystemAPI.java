/*
 * Sends the requests of the mine service's safety path: fetching a key, sending back a freshly
 * generated DES key encrypted with a given RSA public key, login, user-action saving and
 * start-page info. All URLs here are the same base plus URL_CLASS_SAFE. Requests differ by actId
 * and by whether params are a KeyValuePair list (the two key requests) or a map carrying the usual
 * envelope. sendKey also writes the new DES key into preferences under "DESKey" as a side effect.
 * doSystemAPI mirrors InfoAPI's postAsRSA adapter.
 */
package com.selmeren.zerog.api;

import android.content.Context;
import android.util.Log;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.config.Config;
import com.selmeren.zerog.network.KeyValuePair;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.network.RequestManager;
import com.selmeren.zerog.network.Response;
import com.selmeren.zerog.network.fansAsyncHttpResponseHandler;
import com.selmeren.zerog.utils.DesUtil;
import com.selmeren.zerog.utils.RsaUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemAPI {

	public static final String TAG = "SystemAPI";
	/**
	 * Package-private path segment shared by every request in this class.
	 */
	static final String URL_CLASS_SAFE = "/safetyproc";
	public static final String URL_SEPARATOR = "/";
	private static SystemAPI instance = null;

	/**
	 * Same double-checked lazy singleton as InfoAPI.getInstance.
	 */
	public static SystemAPI getInstance() {
		if (instance == null) {
			synchronized (SystemAPI.class) {
				if (instance == null) {
					instance = new SystemAPI();
				}
			}
		}
		return instance;

	}

	/**
	 * Sends only deviceId, with no user id or signature, in a KeyValuePair list. The caller
	 * chooses actId.
	 */
	public void getRSAKey(String actId ,RequestListener listener, Type typeModel) {
		String url = "http://mine.musicapp.example/fansmine" + URL_CLASS_SAFE + File.separator;

		String deviceId = SharePreferenceUtil.getString(FansApplication.context, "deviceId");
		Log.d(TAG, "deviceId"+deviceId);
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();

		params.add(new KeyValuePair("deviceId", SharePreferenceUtil.getString(FansApplication.context,"deviceId")));

		RequestManager.getInstance().post(url, actId, params, listener, typeModel);
	}
	
	/**
	 * Needs publicKey as a string from the caller. The key is generated, stored, RSA-encrypted and
	 * then posted.
	 */
	public void sendKey(String actId,String publicKey,RequestListener listener, Type typeModel) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		String url = "http://mine.musicapp.example/fansmine" + URL_CLASS_SAFE + File.separator;

		String deviceId = SharePreferenceUtil.getString(FansApplication.context, "deviceId");

		// stays empty if generating or encrypting the key fails
		String entryDesKey = "";
		RsaUtil rsa = new RsaUtil();
		try {
			String desKey = DesUtil.getKey();
			// Stored before encryption is tried. So if encryptPublickeyRsa throws, preferences
			// keep the new DES key while terminalKey is sent empty, and the request is posted
			// either way.
			SharePreferenceUtil.setValue(FansApplication.context, "DESKey", desKey);

			entryDesKey = rsa.encryptPublickeyRsa(desKey, publicKey);
			
		}  catch (Exception e) {
			e.printStackTrace();
		}
		// terminalKey and deviceId are the only two entries, added in this order.
		params.add(new KeyValuePair("terminalKey", entryDesKey));
		params.add(new KeyValuePair("deviceId", deviceId));
		RequestManager.getInstance().post(url, actId, params, listener, typeModel);
	}
	
	/**
	 * 保存用户操作
	 * 
	 * @param actId
	 * @param listener
	 */
	public void saveUserAction(String actId,RequestListener listener, Type typeModel) {
		String url = "http://mine.musicapp.example/fansmine" + URL_CLASS_SAFE + File.separator;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "6.3");
		params.put("termCat", Config.TERMINATED_TYPE);
		params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
		//TODO 缺actID
		RequestManager.getInstance().post(url, "loginByStart", params, listener, typeModel);

	}

	/**
	 * Takes the user id and signPwd from its arguments rather than from FansApplication fields, as
	 * the other envelopes do.
	 */
	public void loginByStart(String usrId,String signPwd, RequestListener listener, Type typeModel) {
		String url = "http://mine.musicapp.example/fansmine" + URL_CLASS_SAFE + File.separator;
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		params.put("usrId", usrId);
		params.put("signPwd", signPwd);
		params.put("frmId", "6.3");
		params.put("termCat", Config.TERMINATED_TYPE);
		params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));

		// TODO 缺actID
		RequestManager.getInstance().post(url, "loginByStart", params, listener, typeModel);
	}

	/**
	 * Same adapter as InfoAPI.doCmnInfoAPI against the safety path. It only adds logging,
	 * including result on success and statusCode on failure.
	 */
	public static void doSystemAPI(final Context context, String actId, Map<String, String> params, final COMRestClient.ClientCallBack callBack) {
		
		Log.d(TAG, "start getUserid");
		String url = "http://mine.musicapp.example/fansmine" + URL_CLASS_SAFE + File.separator;

		COMRestClient.postAsRSA(actId, url, params, new fansAsyncHttpResponseHandler(context) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, Response response, Object result) {
				Log.d(TAG, "doSystemAPI onSuccess");
				Log.d(TAG,"doSystemAPI" + result.toString());
				callBack.onSuccess(result);
			}

			@Override
			public void onFailure(boolean super_result, int statusCode, Header[] headers,byte[] data, Throwable error, int errorCode) {
				Log.d(TAG, "doSystemAPI onFailure");
				Log.d(TAG, "statusCode = " + statusCode);
				// As in InfoAPI, the failure reaches the callback only as an empty string.
				callBack.onFailure("");
			}

		});
	}

	public static void GetStartPageInfo(RequestListener listener, Type typeModel) {
		String url = "http://mine.musicapp.example/fansmine" + URL_CLASS_SAFE + File.separator;
		
		Map<String, String> params = new HashMap<String, String>();
		// Reads usrId and signPwd from preferences instead of FansApplication fields, so it sends
		// whatever was last stored under those keys.
		params.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		params.put("signPwd", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		params.put("frmId", "6.3");
		params.put("termCat", Config.TERMINATED_TYPE);
		params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
		params.put("actId", "GetStartPageInfo");
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		
		// actId is given both inside params and as the post argument, matching the InfoAPI
		// builders.
		RequestManager.getInstance().post(url, "GetStartPageInfo", params, listener, typeModel);

	}
	
	
}
