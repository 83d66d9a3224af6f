/*
 * Builds the parameter maps for the content requests of the info service, such as news, photos,
 * itinerary, piazza, artists, discs, music, video and favorites, and hands each to
 * RequestManager.post with an actId, a listener and a model Type. Most builders first fill a
 * common envelope: user id and verifyCode from FansApplication static fields, a terminal category
 * from Config, and "version" and "deviceId" read from SharePreferenceUtil. Those values must be in
 * place before any call. Instance builders are reached through the lazy singleton. The static
 * doCmnInfoAPI and getFavoritesAPI instead send caller-built params through
 * COMRestClient.postAsRSA and report back through a ClientCallBack.
 */
package com.selmeren.zerog.api;

import android.content.Context;
import android.util.Log;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.config.Config;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.network.RequestManager;
import com.selmeren.zerog.network.Response;
import com.selmeren.zerog.network.fansAsyncHttpResponseHandler;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance fields, so the singleton is only a call target and every request reads its
 * shared values fresh at call time.
 */
public class InfoAPI {

	public static final String TAG = "InfoAPI";
	/**
	 * Path segments appended to the service base URL. Some are shared: URL_CLASS_DISCDATA serves
	 * three builders and URL_CLASS_VIDEO two, and those requests are told apart only by actId.
	 */
	public static final String URL_CLASS_NEWS = "/news";
	public static final String URL_CLASS_PHOTO = "/photos";
	public static final String URL_CLASS_DISCDATA = "/music";
	public static final String URL_CLASS_VIDEO = "/video";
	public static final String URL_CLASS_TRAVEL = "/itinerary";
	public static final String URL_CLASS_PIAZZA = "/piazza";
	public static final String URL_CLASS_ARTISTS = "/artists";
	public static final String URL_CLASS_FAVORITES = "/favorites";
	public static final String URL_CLASS_INFO = "/info";
	public static final String URL_SEPARATOR = "/";

	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static InfoAPI instance = null;

	/**
	 * The outer check skips the lock once the instance exists. The inner check, made under the
	 * class lock, keeps two threads that race on the first call from both constructing it.
	 */
	public static InfoAPI getInstance() {
		if (instance == null) {
			synchronized (InfoAPI.class) {
				if (instance == null) {
					instance = new InfoAPI();
				}
			}
		}
		return instance;

	}
	/**
	 * 获取新闻列表
	 * 
	 * @param from
	 * @param limit
	 * @param listener
	 */
	public void getNewsOutline(int from, int limit,
			RequestListener listener, Type modelType) {
		// File.separator is "/" on Android, so this ends as ".../news/", the same ending
		// URL_SEPARATOR gives elsewhere.
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_NEWS + File.separator;
		// actId goes out twice, as the "actId" entry in params and as a separate argument to post.
		String actId = "GetNewsOutline";
		Map<String, Object> params = new HashMap<String, Object>();
		// These entries up to deviceId form the envelope repeated in each builder. Only frmId and
		// the trailing paging or item keys differ between requests.
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.4");
		params.put("termCat", String.valueOf(Config.TERMINATED_TYPE));
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("actId", actId);
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// "" + int turns the numbers into decimal text. For example, from=20 and limit=10 are sent
		// as "20" and "10", with no range check on either.
		params.put("from", "" + from);
		params.put("limit", "" + limit);
		
		// Returns nothing itself, so any result reaches the caller only through listener, with
		// modelType handed along to post.
		RequestManager.getInstance().post(url, actId, params, listener, modelType);
	}

	/**
	 * 获取明星照片
	 * 
	 * @param from
	 * @param listener
	 */
	public void getCelebrityPhoto(int from, RequestListener listener, Type modelType) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_PHOTO + File.separator;
		String actId = "GetPhotosOutline";

		Map<String, String> params = new HashMap<String, String>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.4");
		params.put("termCat", Config.TERMINATED_TYPE);
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("actId", actId);
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		params.put("from", "" + from);
		// The page size is fixed at ten, so only from varies between calls to this method.
		params.put("limit", "10");
		RequestManager.getInstance().post(url, actId, params, listener, modelType);
	}

	/**
	 * 获取行程列表
	 * 
	 * @param upOrDown
	 * @param from
	 * @param limit
	 * @param listener
	 */
	public void getTravelList(int upOrDown, int from, int limit,
			RequestListener listener, Type modelType) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_TRAVEL+ File.separator;
		String actId = "GetItineraryOutline";
		Map<String, String> params = new HashMap<String, String>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.3");
		params.put("termCat", String.valueOf(Config.TERMINATED_TYPE));
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("actId", actId);
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// upOrDown is sent as decimal text with no check of its value.
		params.put("upOrDown", "" + upOrDown);
		params.put("from", "" + from);
		params.put("limit", "" + limit);
		RequestManager.getInstance().post(url, actId, params, listener, modelType);
	}

	/**
	 * Square情报取得
	 * 
	 * @param listener
	 */
	public void getSquareList(RequestListener listener, Type modelType) {
		// Uses URL_SEPARATOR where the other builders use File.separator. Both give "/", so the
		// URL ends ".../piazza/".
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_PIAZZA + URL_SEPARATOR;
		String actId = "GetPiazzaData";
		Map<String, String> params = new HashMap<String, String>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.1");
		params.put("termCat", Config.TERMINATED_TYPE);
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("actId", actId);
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		RequestManager.getInstance().post(url, actId, params, listener, modelType);
	}

	/*
	 * 获取艺人列表
	 */
	public void getArtistList(RequestListener listener, Type modelType) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_ARTISTS + File.separator;
		String actId = "GetArtistList";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.7");
		params.put("termCat", Config.TERMINATED_TYPE);
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		RequestManager.getInstance().post(url, actId, params, listener, modelType);

	}

	/**
	 * 获取专辑列表
	 * 
	 * @param from
	 * @param limit
	 * @param listener
	 */
	public void getDiscOutline(int from, int limit,
			RequestListener listener, Type modelType) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_DISCDATA + File.separator;
		String actId = "GetDiscOutline";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.5");
		params.put("termCat", String.valueOf(Config.TERMINATED_TYPE));
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("actId", actId);
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		params.put("from", "" + from);
		params.put("limit", "" + limit);
		RequestManager.getInstance().post(url, actId, params, listener, modelType);
	}

	/**
	 * 获取歌曲列表
	 * 
	 * @param from
	 * @param limit
	 * @param condition
	 * @param listener
	 */
	public void getMusicOutline(int from, int limit, String condition,
			RequestListener listener, Type modelType) {
		// Same URL as getDiscOutline and GetMusicDetail. The server sees a different actId and
		// frmId.
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_DISCDATA + File.separator;
		String actId = "GetMusicOutline";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.5");
		params.put("termCat", String.valueOf(Config.TERMINATED_TYPE));
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("actId", actId);
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		params.put("from", "" + from);
		params.put("limit", "" + limit);
		// String concatenation turns a null condition into the text "null" instead of leaving the
		// key out.
		params.put("condition", "" + condition);
		RequestManager.getInstance().post(url, actId, params, listener, modelType);
	}

	/**
	 * 按专辑ID获取专辑音乐
	 * 
	 * @param albumId
	 * @param listener
	 */
	public void GetMusicDetail(String albumId,RequestListener listener, Type modelType) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_DISCDATA + File.separator;
		String actId = "GetDiscDetail";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.5.2");
		params.put("termCat", String.valueOf(Config.TERMINATED_TYPE));
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("actId", actId);
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// The album id is sent unchanged under the key "discId".
		params.put("discId", albumId);
		RequestManager.getInstance().post(url, actId, params, listener, modelType);

	}

	/**
	 * 获取视频列表
	 * 
	 * @param from
	 * @param limit
	 * @param listener
	 */
	public void getVedioList(int from, int limit,
			RequestListener listener, Type modelType) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_VIDEO + File.separator;
		String actId = "GetVideoOutline";
		Map<String, String> params = new HashMap<String, String>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.6");
		params.put("termCat", String.valueOf(Config.TERMINATED_TYPE));
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("actId", actId);
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		params.put("from", "" + from);
		params.put("limit", "" + limit);
		RequestManager.getInstance().post(url, actId, params, listener, modelType);

	}

	/**
	 * 收藏相关请求
	 * 
	 * @param type
	 * @param itemId
	 * @param listener
	 */
	public void getFavorites(int type, int itemId,RequestListener listener, Type modelType) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_VIDEO + File.separator;
		String actId = "InforFavorites";
		Map<String, String> params = new HashMap<String, String>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.7");
		params.put("termCat", Config.TERMINATED_TYPE);
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// Both ints are sent as decimal text, like the paging values.
		params.put("type", ""+type);
		params.put("itemId", ""+itemId);
		RequestManager.getInstance().post(url, actId, params, listener, modelType);
	}
	
	/**
	 * Unlike the builders above, it adds no envelope fields: params are sent as given, so the
	 * caller must already include whatever the server expects. The actId is passed to postAsRSA
	 * separately.
	 */
	public static void doCmnInfoAPI(final Context context, String actId, Map<String, String> params, final COMRestClient.ClientCallBack callBack) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_INFO + File.separator;

		// The anonymous handler adapts the HTTP callbacks to the simpler ClientCallBack. context
		// is handed only to the handler's constructor.
		COMRestClient.postAsRSA(actId, url, params, new fansAsyncHttpResponseHandler(context) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, Response response, Object result) {
				Log.d(TAG, "doCmnInfoAPI onSuccess");
				// The already parsed result object is forwarded unchanged, without inspecting it.
				callBack.onSuccess(result);
			}

			@Override
			public void onFailure(boolean super_result, int statusCode, Header[] headers,
					byte[] data, Throwable error, int errorCode) {
				Log.d(TAG, "doCmnInfoAPI onFailure");
				// statusCode, data, error and errorCode are dropped here. Every failure reaches
				// the callback as the same empty string, so callers cannot tell failure causes
				// apart.
				callBack.onFailure("");
			}

		});
	}
	
	/**
	 * Static, unlike the other RequestManager builders, so it can be called without getInstance.
	 * It still reads the same envelope values.
	 */
	public static void getFavoriteList(int from, int limit,RequestListener listener, Type modelType) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_FAVORITES + File.separator;
		String actId = "GetFavorites";
		Map<String, String> params = new HashMap<String, String>();
		params.put("usrId", FansApplication.usrId);
		params.put("signPwd", FansApplication.verifyCode);
		params.put("frmId", "1.8");
		params.put("termCat", Config.TERMINATED_TYPE);
		params.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
		params.put("actId", actId);
		params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		params.put("from", "" + from);
		params.put("limit", "" + limit);
		RequestManager.getInstance().post(url, actId, params, listener, modelType);

	}
	
	/**
	 * Same adapter pattern as doCmnInfoAPI, only posting to the favorites path instead of the info
	 * path.
	 */
	public static void getFavoritesAPI(final Context context, String actId, Map<String, String> params, final COMRestClient.ClientCallBack callBack) {
		String url = "http://info.musicapp.example/fansinfo" + URL_CLASS_FAVORITES + File.separator;

		COMRestClient.postAsRSA(actId, url, params, new fansAsyncHttpResponseHandler(context) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, Response response, Object result) {
				Log.d(TAG, "getFavoritesAPI onSuccess");
				callBack.onSuccess(result);
			}

			@Override
			public void onFailure(boolean super_result, int statusCode, Header[] headers,
					byte[] data, Throwable error, int errorCode) {
				Log.d(TAG, "getFavoritesAPI onFailure");
				callBack.onFailure("");
			}

		});
	}
	
}
