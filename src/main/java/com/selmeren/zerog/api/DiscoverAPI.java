/*
 * Sends discover, live-room, playback, theater and popularity requests to one server endpoint.
 * Each public method fills a fresh HashMap with request fields and adds its own arguments. Most
 * start with usrId, the stored signPwd under key "pass", and deviceId, all read from
 * SharePreferenceUtil with FansApplication.context. Each then passes an action name and the map to
 * doFindAPI, which hands them to COMRestClient.postAsRSAChangeUrl; that call appends the action
 * name to a fixed base URL, encodes the map and posts asynchronously. The wrapping handler
 * forwards the data object on success, or the error message and response code on failure, to the
 * caller's ClientCallBack; every method returns before any reply arrives.
 */
package com.selmeren.zerog.api;

import android.content.Context;
import android.text.TextUtils;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.network.Response;
import com.selmeren.zerog.network.fansAsyncHttpResponseHandler;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverAPI {
	public static final String TAG = "DiscoverAPI";
	public static final String URL_SEPARATOR = "/";

	/***
	 * 获取发现
	 * @param callBack
	 */
	public static void getMyFinds(final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The three credential fields are read from preferences on each call, so a newly saved
		// value is picked up by the next request; whatever SharePreferenceUtil returns for a
		// missing key is sent as is.
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// The action name becomes the last path segment of the posted URL, so any change to its
		// spelling or case changes the address.
		doFindAPI("GetMyFinds", map, callBack);
	}

	/***
	 * 获取礼物
	 * @param callBack
	 */
	public static void getGifts(final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));

		// TextUtils.isEmpty treats both null and "" as empty, so a device that never saved
		// update_time sends "0" rather than a blank or missing value.
		String update_time = SharePreferenceUtil.getString(FansApplication.context, "update_time");
		if(TextUtils.isEmpty(update_time))
			map.put("updateDate", "0");
		else
			map.put("updateDate", update_time);
		// Here "pass" is an empty string, not the stored signPwd that the other methods send.
		map.put("pass", "");
		doFindAPI("GetGifts", map, callBack);
	}

	/**
	 * 更改发现顺序
	 * @param findsNum
	 * @param callBack
	 */
	public static void UpdateMyFinds(List<Integer> findsNum,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		// Joins the ids with commas in list order, so [3, 1, 2] becomes "3,1,2" and an empty list
		// sends "". The isEmpty check adds the first number without a comma. A null list throws
		// NullPointerException at the loop, and a null element throws when it is unboxed to int.
		String numString = "";
		for (Integer integer : findsNum) {
			int num = integer;
			if (TextUtils.isEmpty(numString)) {
				numString += num;
			} else {
				numString += "," + num;
			}
		}

		map.put("myFinds", numString);
		doFindAPI("UpdateMyFinds", map, callBack);
	}
	/**
	 * 获取正在直播列表
	 * @param from
	 * @param limit
	 * @param callBack
	 */
	public static void getLiveList(int from, int limit,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// from and limit go in as boxed Integer values; getPlaybackComment, by contrast, turns its
		// offset into a String first.
		map.put("from", from);
		map.put("limit", limit);
		doFindAPI("GetLiveList", map, callBack);
	}

	/**
	 * 进入直播回放房间
	 * @param livePlaybackRoomId
	 * @param livePlaybackType
	 * @param callBack
	 */
	public static void enterLivePlaybackRoom(String livePlaybackRoomId,int livePlaybackType,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// HashMap accepts null values, so a null argument is put into the map unchanged and left
		// to the JSON and encryption steps.
		map.put("livePlaybackRoomId", livePlaybackRoomId);
		map.put("livePlaybackType", livePlaybackType);
		doFindAPI("EnterLivePlaybackRoom", map, callBack);
	}

	/**
	 * 重新进入直播间
	 * @param liveRoomId
	 * @param callBack
     */
	public static void renterLiveRoom(String liveRoomId, final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("liveRoomId", liveRoomId);
		// Carries the same fields as getLiveRoomInfo and exitLiveRoom; only the action name
		// "ReEnterLiveRoom" sets them apart.
		doFindAPI("ReEnterLiveRoom", map, callBack);
	}

	/**
	 * 退出直播室
	 * @param liveRoomId
	 * @param callBack
	 */
	public static void exitLiveRoom(String liveRoomId, final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("liveRoomId", liveRoomId);
		doFindAPI("ExitLiveRoom", map, callBack);
	}

	/**
	 * 获取直播室信息
	 * @param liveRoomId
	 * @param callBack
     */
	public static void getLiveRoomInfo(String liveRoomId, final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("liveRoomId", liveRoomId);
		doFindAPI("GetLiveRoomInfo", map, callBack);
	}

	/**
	 * 点赞
	 * @param playbackId
	 * @param callBack
     */
	public static void clickPraise(String playbackId, final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("playbackId", playbackId);
		doFindAPI("ClickPraise", map, callBack);
	}

	/**
	 * 购买礼物
	 * @param giftId
	 * @param livePlayBackRoomId
	 * @param giftNum
	 * @param artistId
	 * @param callBack
     */
	public static void buyGift(String giftId, String livePlayBackRoomId,int giftNum,String artistId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("giftId", giftId);
		map.put("livePlayBackRoomId", livePlayBackRoomId);
		map.put("giftNum", giftNum);
		// The artist goes under "artist_id", not the "artistId" key used by theaterVote,
		// sendBoardcast and popularVote, so renaming the key changes the field sent; giftNum is
		// boxed as an Integer.
		map.put("artist_id", artistId);
		doFindAPI("BuyGift", map, callBack);
	}

	/**
	 * 获取用户头像列表
	 * @param playbackId
	 * @param callBack
     */
	public static void getUserHeadList(int playbackId, final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// playbackId is an int here and is boxed to Integer, whereas clickPraise sends the same
		// key as a String.
		map.put("playbackId", playbackId);
		doFindAPI("ExitLiveRoom", map, callBack);
	}

	/***
	 * 获取人气排行
	 * @param type
	 * @param callBack
	 */
	public static void getPopularVote(int type,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// type is an int here, while popularVote and getPopularContribution send "type" as a
		// String.
		map.put("type", type);
		doFindAPI("GetPopularVote", map, callBack);
	}

	/***
	 *
	 * 获取剧院投票表
	 * @param callBack
	 */
	public static void getTheaterVoteList(final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// Sends only the three common credential fields.
		doFindAPI("GetTheaterVoteList", map, callBack);
	}

	/**
	 * 获取剧院投票结果
	 * @param performId
	 * @param selectedArtistId
	 * @param callBack
     */
	public static void getTheaterVote(String performId, String selectedArtistId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("performId", performId);
		map.put("selectedArtistId", selectedArtistId);
		doFindAPI("GetTheaterVote",map,callBack);
	}

	/**
	 * 剧院投票
	 * @param performId
	 * @param artistId
	 * @param itemId
	 * @param callBack
     */
	public static void theaterVote(String performId, String artistId,String itemId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("performId", performId);
		map.put("artistId", artistId);
		// itemId is sent as the caller gives it; popularVote always sends the constant "1" under
		// the same key.
		map.put("itemId", itemId);
		doFindAPI("TheaterVote",map,callBack);
	}

	/**
	 * 发送剧院广播
	 * @param performId
	 * @param artistId
	 * @param boardcastContent
	 * @param itemId
	 * @param callBack
     */
	public static void sendBoardcast(String performId, String artistId,String boardcastContent,String itemId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("performId", performId);
		map.put("artistId", artistId);
		// The key "boardcastContent" and the action "SendBoardcast" are sent exactly as spelled,
		// so changing either spelling changes the field or the URL.
		map.put("boardcastContent", boardcastContent);
		map.put("itemId", itemId);
		doFindAPI("SendBoardcast",map,callBack);
	}

	/**
	 * 获取剧院贡献排行
	 * @param performId
	 * @param callBack
     */
	public static void getTheaterContribution(String performId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("performId", performId);
		doFindAPI("GetTheaterContribution",map,callBack);
	}

	/**
	 *
	 * @param performId
	 * @param selectedusrId
	 * @param callBack
     */
	public static void getTheaterContributionByUsrId(String performId,String selectedusrId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("performId", performId);
		// The parameter selectedusrId is sent under the key "selectedUsrId", with a capital U.
		map.put("selectedUsrId", selectedusrId);

		doFindAPI("GetTheaterContributionByUsrId",map,callBack);
	}

	/**
	 *
	 * @param performId
	 * @param callBack
     */
	public static void getTheaterArtistSort(String performId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("performId",performId);
		doFindAPI("GetTheaterArtistSort",map,callBack);
	}

	/**
	 * 聊天
	 * @param performId
	 * @param chatContent
	 * @param callBack
     */
	public static void insertTheaterChat(String performId,String chatContent,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("performId",performId);
		map.put("chatContent",chatContent);
		// Theater chat is keyed by performId, while insertLiveChat sends the same chatContent key
		// with liveId.
		doFindAPI("InsertTheaterChat",map,callBack);
	}

	/**
	 *
	 * @param liveId
	 * @param chatContent
	 * @param callBack
     */
	public static void insertLiveChat(String liveId,String chatContent,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("liveId",liveId);
		map.put("chatContent",chatContent);
		doFindAPI("InsertLiveChat",map,callBack);
	}

	/**
	 * 发送回放评论
	 * @param liveId
	 * @param chatContent
	 * @param callBack
     */
	public static void insertPlaybackComment(String liveId,String chatContent,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		// The parameter named liveId is sent under the key "playbackId", and chatContent under
		// "commentContent", so callers must pass a playback id here.
		map.put("playbackId",liveId);
		map.put("commentContent",chatContent);
		doFindAPI("InsertPlaybackComment",map,callBack);
	}

	/**
	 * 榜单点赞
	 * @param artistId
	 * @param type
	 * @param callBack
     */
	public static void popularVote(String artistId,String type,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("artistId",artistId);
		// itemId is always the fixed string "1" for this action, so callers cannot choose it.
		map.put("itemId","1");
		map.put("type",type);
		doFindAPI("PopularVote",map,callBack);
	}

	/**
	 * 获取人气贡献
	 * @param artistId
	 * @param type
	 * @param callBack
     */
	public static void getPopularContribution(String artistId,String type,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));

		map.put("artistId",artistId);
		map.put("type",type);
		doFindAPI("GetPopularContribution",map,callBack);
	}

	/**
	 * 拿到当前服务器时间
	 * @param callBack
     */
	public static void getServerTimeNow(final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// Only the three common fields are sent; the server time comes back as the data object
		// passed to callBack.onSuccess.
		doFindAPI("GetServerTimeNow",map,callBack);
	}

	/**
	 * 直播贡献
	 * @param liveRoomId
	 * @param callBack
     */
	public static void getLiveContribution(String liveRoomId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("liveRoomId",liveRoomId);
		doFindAPI("GetLiveContribution",map,callBack);
	}

	/**
	 * 根据用户id拿到当前用户贡献
	 * @param liveRoomId
	 * @param selectedUsrId
	 * @param callBack
     */
	public static void getContributionByUsrId(String liveRoomId,String selectedUsrId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("liveRoomId",liveRoomId);
		map.put("selectedUsrId",selectedUsrId);
		// The action name is "GetLiveContributionByUsrId" even though the method is named
		// getContributionByUsrId; the chosen user's id goes under "selectedUsrId".
		doFindAPI("GetLiveContributionByUsrId",map,callBack);
	}

	/**
	 * 拿到回放评论
	 * @param from
	 * @param playbackId
	 * @param callBack
     */
	public static void getPlaybackComment(int from,String playbackId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		// The playbackId argument goes under the key "playbackRoomId", and from is turned into a
		// String, so 20 is sent as "20".
		map.put("playbackRoomId",playbackId);
		map.put("from",from +"");
		doFindAPI("GetPlaybackComment",map,callBack);
	}

	/**
	 * 获取回放房间信息
	 * @param playbackRoomId
	 * @param callBack
     */
	public static void getPlaybackRoomInfo(String playbackRoomId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("playbackRoomId",playbackRoomId);
		doFindAPI("GetPlaybackRoomInfo",map,callBack);
	}

	/**
	 * 获取回放贡献表
	 * @param playbackRoomId
	 * @param callBack
     */
	public static void getPlayBackContribution(String playbackRoomId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("playbackRoomId",playbackRoomId);
		doFindAPI("GetPlaybackContribution",map,callBack);
	}

	/**
	 *
	 * @param playbackRoomId
	 * @param selectedUsrId
	 * @param callBack
     */
	public static void getPbContributionByUsrId(String playbackRoomId,String selectedUsrId,final ClientCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", SharePreferenceUtil.getString(FansApplication.context, "usrId"));
		map.put("pass", SharePreferenceUtil.getString(FansApplication.context, "signPwd"));
		map.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
		map.put("playbackRoomId",playbackRoomId);
		map.put("selectedUsrId",selectedUsrId);
		// Has the same shape as getContributionByUsrId but for a playback room: the key is
		// "playbackRoomId" and the action is "GetPbContributionByUsrId".
		doFindAPI("GetPbContributionByUsrId",map,callBack);
	}
	// 请求发现接口
	public static void doFindAPI(Context context, String actId, Map<String, Object> map, final ClientCallBack callBack) {
		// The context goes to fansAsyncHttpResponseHandler. The base URL ends with "/", so the
		// request goes to the base plus actId, such as the base plus "GetGifts". callBack must be
		// non-null, because both overrides call it without a check.
		COMRestClient.postAsRSAChangeUrl(actId, "https://discover.example/api/", map, new fansAsyncHttpResponseHandler(context) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, Response obj, Object data) {
				// The Response object, status code and headers are dropped; the caller receives
				// only the data object.
				callBack.onSuccess(data);
			}

			@Override
			public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error, int responseCode) {
				// Only the error's message and the handler-supplied responseCode reach the caller;
				// superresult, statusCode, headers and the response body are not forwarded.
				callBack.onFailure(error.getMessage(),responseCode);
			}
		});
	}

	// 请求发现接口
	public static void doFindAPI(String actId, Map<String, Object> map, final ClientCallBack callBack) {
		// Every public method above goes through this overload, which supplies
		// FansApplication.context so callers need no Context of their own.
		doFindAPI(FansApplication.context, actId, map, callBack);
	}

	/**
	 * Separate from COMRestClient.ClientCallBack: here onFailure also takes a response code, and
	 * this is the type every method in this class accepts.
	 */
	public interface ClientCallBack {
		void onSuccess(Object obj);

		void onFailure(String errorMessage,int responseCode);
	}
}
