/*
 * Builds the form fields for each account, profile, fortune, recharge, about and version call,
 * then hands them to the shared RequestManager singleton's post along with an action id, the
 * caller's listener and the response model type. Most methods send the same base fields: a user id
 * and sign password read from FansApplication statics, a frame id, the terminal category from
 * Config, and the version and deviceId read from shared preferences. Calls after login read
 * FansApplication.usrId and verifyCode, so those statics must hold values before such calls are
 * made. doPayAPI takes a separate path: it packs the map into JSON, encrypts it, posts through
 * COMRestClient and relays the outcome to a ClientCallBack.
 */
package com.selmeren.zerog.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.config.Config;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.network.RequestManager;
import com.selmeren.zerog.network.Response;
import com.selmeren.zerog.network.fansAsyncHttpResponseHandler;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless apart from the singleton, so one instance serves every caller.
 */
public class UserAPI {

    /**
     * Log tag used by the doPayAPI handler callbacks.
     */
    public static final String TAG = "UserAPI";
    /**
     * Created on first use by getInstance and returned on every later call.
     */
    private static UserAPI instance;
    /**
     * Path segments are formed by prefixing this separator, so URL_CLASS_MINE is "/mine"; the
     * request methods below write their full URLs out as literals rather than joining these.
     */
    public static final String URL_SEPARATOR = "/";
    static final String URL_CLASS_MINE = URL_SEPARATOR + "mine";
    static final String URL_CLASS_FANS_DATA = URL_SEPARATOR + "fansdata";
    static final String URL_CLASS_FORTUNE_INFO = URL_SEPARATOR + "fortuneInfo";
    static final String URL_CLASS_ABOUT = URL_SEPARATOR + "about";
    static final String URL_CLASS_VERSION = URL_SEPARATOR + "version";
    static final String URL_CLASS_PAY = URL_SEPARATOR + "pay";

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static UserAPI getInstance() {
        if (null == instance) {
            synchronized (UserAPI.class) {
                if (null == instance) {
                    instance = new UserAPI();
                }
            }
        }
        return instance;
    }

    /**
     * The phone number goes in as both phone and usrId, and signPwd is an empty string, whereas
     * later calls send FansApplication.verifyCode.
     */
    public void login(String phone, String verify, RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/mine/";
        String frameId = "5.1";
        String actionId = "Login";
        Map<String, String> params = new HashMap<>();

        params.put("phone", phone);
        params.put("signPwd", "");
        params.put("frmId", frameId);
        params.put("termCat", Config.TERMINATED_TYPE);
        // version and deviceId are read from preferences on every call, so a value stored later is
        // picked up by the next request.
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("actId", actionId);
        params.put("deviceId",SharePreferenceUtil.getString(FansApplication.context,"deviceId"));

        params.put("verifyCode", verify);

        // String.valueOf(1) gives "1", the same type value that getVerification sends.
        params.put("type", String.valueOf(1));
        params.put("usrId", phone);

        // The action id travels twice: inside the map as actId and as a separate argument to post.
        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }

    /**
     * Asks for a verification code, sending userPhone as both usrId and phone, with no signPwd key
     * in the map.
     */
    public void getVerification(String userPhone, RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/mine/";
        String frameId = "5.1";
        String actionId = "SendVerification";
        Map<String, String> params = new HashMap<>();

        params.put("usrId", userPhone);
        params.put("frmId", frameId);
        params.put("termCat", Config.TERMINATED_TYPE);
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("actId", actionId);
        params.put("deviceId",SharePreferenceUtil.getString(FansApplication.context,"deviceId"));

        params.put("phone", userPhone);
        params.put("type", "1");

        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }

    public void getFansInfo(RequestListener listener, Type modelType) {

    }

    /**
     * The profile fields go out under the server's key names: gender as "genders" and identity as
     * "identification".
     */
    public void saveFansData(String nick,String birthday,String gender,String identity,RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/fansdata/";
        String frameId = "5.1.1";
        String actionId = "SaveFansData";
        Map<String, String> params = new HashMap<>();

        // usrId and signPwd are read from FansApplication at call time, so they reflect the most
        // recently stored session values.
        params.put("usrId", FansApplication.usrId);
        params.put("signPwd", FansApplication.verifyCode);
        params.put("frmId", frameId);
        params.put("termCat", Config.TERMINATED_TYPE);
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("actId",actionId);
        params.put("deviceId",SharePreferenceUtil.getString(FansApplication.context,"deviceId"));
        params.put("nick", nick);
        params.put("birthday",birthday);
        params.put("genders",gender);
        params.put("identification",identity);


        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }

    /**
     * The file argument is sent as an ordinary string field named "picture" in the same map as the
     * other fields.
     */
    public void saveFansPicture(String file,RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/fansdata/";
        String frameId = "5.1.1";
        String actionId = "SaveFansPicture";
        Map<String, String> params = new HashMap<>();

        params.put("usrId", FansApplication.usrId);
        params.put("signPwd", FansApplication.verifyCode);
        params.put("frmId", frameId);
        // Prefixing "" yields the same string that the other methods pass for termCat directly.
        params.put("termCat", ""+Config.TERMINATED_TYPE);
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("actId",actionId);
        params.put("deviceId",SharePreferenceUtil.getString(FansApplication.context,"deviceId"));
        params.put("picture", file);

        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }

    /**
     * Builds the same URL, frame id, action id and fields as saveFansPicture, including the
     * "picture" value taken from file.
     */
    public void getFansPicture(String file,RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/fansdata/";
        String frameId = "5.1.1";
        String actionId = "SaveFansPicture";
        Map<String, String> params = new HashMap<>();

        params.put("usrId", FansApplication.usrId);
        params.put("signPwd", FansApplication.verifyCode);
        params.put("frmId", frameId);
        params.put("termCat", ""+Config.TERMINATED_TYPE);
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("actId",actionId);
        params.put("deviceId",SharePreferenceUtil.getString(FansApplication.context,"deviceId"));
        params.put("picture", file);

        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }




    /**
     * Unlike most calls here, this map has no actId key, so the action id reaches post only as its
     * argument.
     */
    public void getFansData(RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/fansdata/";
        String frameId = "5.2.2";
        String actionId = "GetFansData";
        Map<String, String> params = new HashMap<>();
        params.put("usrId", FansApplication.usrId);
        params.put("signPwd", FansApplication.verifyCode);
        params.put("frmId", frameId);
        params.put("termCat", Config.TERMINATED_TYPE);
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("deviceId",SharePreferenceUtil.getString(FansApplication.context,"deviceId"));

        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }

    /**
     * Requests the user's fortune info with the base fields only, in the same key set as
     * getFansData.
     */
    public void getMyFortune(RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/fortuneInfo/";
        String frameId = "5.3";
        String actionId = "GetMyFortune";
        Map<String, String> params = new HashMap<>();
        params.put("signPwd", FansApplication.verifyCode);
        params.put("frmId", frameId);
        params.put("termCat", Config.TERMINATED_TYPE);
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("deviceId",SharePreferenceUtil.getString(FansApplication.context,"deviceId"));
        params.put("usrId",FansApplication.usrId);

        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }

    /**
     * price is sent as rechangePackageId, payType as mode, and copies is fixed at "1", so each
     * order covers a single package.
     */
    public void createRechargeOrder(String payType,String price,RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/fortuneInfo/";
        String frameId = "5.3.1";
        String actionId = "CreateRechargeOrder";
        Map<String, String> params = new HashMap<>();
        params.put("usrId", FansApplication.usrId);
        params.put("signPwd", FansApplication.verifyCode);
        params.put("frmId", frameId);
        params.put("termCat",  Config.TERMINATED_TYPE);
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("deviceId",SharePreferenceUtil.getString(FansApplication.context,"deviceId"));
        params.put("rechangePackageId",price);
        params.put("copies","1");
        params.put("mode",payType);

        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }

    /**
     * Uses the same frame id and mode field as createRechargeOrder, with transId sent as
     * out_trade_no.
     */
    public void queryRechargeState(String payType,String transId,RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/fortuneInfo/";
        String frameId = "5.3.1";
        String actionId = "QueryRechargeState";
        Map<String, String> params = new HashMap<>();
        params.put("usrId", FansApplication.usrId);
        params.put("signPwd", FansApplication.verifyCode);
        params.put("frmId", frameId);
        params.put("termCat", Config.TERMINATED_TYPE);
        params.put("version",  SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("deviceId",SharePreferenceUtil.getString(FansApplication.context,"deviceId"));
        params.put("mode",payType);
        params.put("out_trade_no",transId);


        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);


    }
    /**
     * The int type becomes a string by concatenation, so 2 is sent as "2".
     */
    public void getAboutInfo(int type,RequestListener listener, Type modelType){
        Map<String,String> params = new HashMap<String, String>();

        String requestUrl = "https://server.example/fansmine/about/";
        String frameId = "5.4";
        String actionId = "GetAboutInfor";

        params.put("usrId", FansApplication.usrId);
        params.put("signPwd", FansApplication.verifyCode);
        params.put("frmId", frameId);
        params.put("termCat", Config.TERMINATED_TYPE);
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("actId",actionId);
        params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
        params.put("type", ""+type);
        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }

    /**
     * The user is identified by FansApplication.phone here, and the map has no usrId key.
     */
    public void getAppVersion(RequestListener listener, Type modelType) {
        String requestUrl = "https://server.example/fansmine/version/";
        String frameId = "5.4.5";
        String actionId = "GetVersion";
        Map<String, String> params = new HashMap<>();

        params.put("phone", FansApplication.phone);
        params.put("signPwd", FansApplication.verifyCode);
        params.put("frmId", frameId);
        params.put("termCat", Config.TERMINATED_TYPE);
        params.put("version", SharePreferenceUtil.getString(FansApplication.context,"version"));
        params.put("actId", actionId);
        params.put("deviceId", SharePreferenceUtil.getString(FansApplication.context, "deviceId"));
        RequestManager.getInstance().post(requestUrl, actionId, params, listener, modelType);
    }


    /**
     * Static and independent of the singleton and RequestManager: the caller supplies the action
     * id and every field, and the result reaches callBack rather than a RequestListener.
     */
    public static void doPayAPI(final Context context, String actId,
                                 Map<String, String> params, final COMRestClient.ClientCallBack callBack) {
        String requestUrl;
        requestUrl = "https://server.example/fansmine/pay";
        // actId and params are merged into one JSON object, which encryptParams then turns into
        // the RequestParams that are actually posted, using context.
        JSONObject jsonSource = CommonUtil.pullMapToJson(actId, params);
        RequestParams postparams = CommonUtil.encryptParams(jsonSource, context);
           // The handler is built with the caller's context, and its two overrides map the HTTP
           // outcome onto the callback.
           COMRestClient.post(requestUrl, postparams, new fansAsyncHttpResponseHandler(context) {

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error, int responseCode) {
                    Log.d(TAG, "doPayAPI onFailure");
                    callBack.onFailure("");


                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object res) {
                    Log.d(TAG, "doPayAPI onSuccess");
                  callBack.onSuccess(res);



                }
            });
    }
}
