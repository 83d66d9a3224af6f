/*
 * RequestManager is a singleton that sends HTTP requests from Android AsyncTasks and hands the
 * outcome to a RequestListener. Each call runs onBegin on the main thread, does the network call
 * in doInBackground through the shared HttpRequestInterface, and then reports onResponse or
 * onFailure back on the main thread. The map-based post and the get expect an encrypted envelope:
 * they decrypt EncryptContent with the DESKey from shared preferences, check the "status" field,
 * and map nonzero codes to dialog text through checkError. The list-based post, uploadFile and
 * downloadFile skip that decryption. All calls share the same failure-message objects, so each new
 * failure overwrites the fields of the last one.
 */
package com.selmeren.zerog.network;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.api.CommonUtil;
import com.selmeren.zerog.event.ExclusiveEvent;
import com.selmeren.zerog.model.FileInfo;
import com.selmeren.zerog.model.MessageErrorEvent;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.EncryptionResponse;
import com.selmeren.zerog.model.net.FailMessage;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.utils.DesUtil;
import com.selmeren.zerog.utils.LogUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class RequestManager {

    private final static String TAG = "NETWORK";

    /**
     * Set from HttpRequestOKHttpImpl.getInstance() when the singleton is built. Every request
     * method sends its traffic through this object.
     */
    public HttpRequestInterface httpRequest = getHttpClient();
    /**
     * One instance reused by every request for parse and transport failures. Only its message
     * field is rewritten before it is passed to onFailure.
     */
    public NetFailMessage netFailMessage = new NetFailMessage();
    /**
     * Shared result object that checkError fills and returns. Its fields hold whatever the most
     * recent checkError call wrote.
     */
    public ActionFailMessage failMessage = new ActionFailMessage();
    private static RequestManager instance = null;

    /**
     * Holds the task most recently started by post or get. uploadFile and downloadFile keep their
     * task in a local variable instead.
     */
    public AsyncTask mAsyncTask;

    /**
     * Uses double-checked locking, so only the first callers pay for the synchronized block. Later
     * calls return the cached instance without locking.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    private HttpRequestInterface getHttpClient() {
        return HttpRequestOKHttpImpl.getInstance();
    }

    /**
     * 拼接参数
     *
     * @param action 请求的方法
     * @param map    参数
     * @return 封装好的请求参数
     */
    private List<KeyValuePair> prepareParams(String action, Map<String, String> map) {
        // CommonUtil turns the action and the map into one JSON object. The whole object is then
        // encrypted as a single string.
        JSONObject jsonObject = CommonUtil.pullMapToJson(action, map);

        String deviceId = SharePreferenceUtil.getString(FansApplication.context, "deviceId");
        String DESKey = SharePreferenceUtil.getString(FansApplication.context, "DESKey");
        String orgPostString = jsonObject.toString();
        // The same DESKey from preferences is later used in onPostExecute to decrypt the reply, so
        // both ends of one request depend on that stored value.
        String pr = DesUtil.Encrypt(orgPostString, DESKey);

        // The server receives exactly two form fields: the plain deviceId and the encrypted
        // payload under "PR".
        final List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("deviceId", deviceId));
        params.add(new KeyValuePair("PR", pr));//post请求
        return params;
    }

    /**
     * Encrypted POST. The action and parameters travel inside the encrypted PR field, and url is
     * used as given. map must be non-null, because it is iterated in onPreExecute and serialized
     * in prepareParams.
     */
    public void post(final int tag, final String url, final String action, final Map<String, String> map, final RequestListener listener, final Type modelType) {
        mAsyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LogUtil.i(TAG, String.format("url:%s aciton:%s ", url, action));
                for (String key : map.keySet()) {
                    LogUtil.i(TAG, "key= " + key + "  value= " + map.get(key));
                }
                // onPreExecute runs on the main thread before doInBackground, so listeners can
                // show progress here.
                listener.onBegin();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                LogUtil.i(TAG, url.toString());
                final List<KeyValuePair> newParames = prepareParams(action, map);
                String content = null;
                try {
                    // Any transport exception is only printed and leaves content null.
                    // onPostExecute then treats that null as code 902.
                    content = httpRequest.post(tag, url, newParames, modelType);
                    Log.i(TAG, "" + content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }

            @Override
            protected void onPostExecute(Object s) {
                super.onPostExecute(s);
                String content = (String) s;
                LogUtil.i(getClass().getSimpleName(), "response" + content);
                if (content != null) {
                    try {
                        String DESKey = SharePreferenceUtil.getString(FansApplication.context, "DESKey");
                        // Logs the last character of the reply. On an empty reply, substring(-1,
                        // 0) throws, and the catch below reports the generic failure.
                        Log.d(TAG, content.substring(content.length() - 1, content.length()));
                        Log.d(TAG, content);
                        // The raw reply is a JSON envelope whose EncryptContent field holds the
                        // DES-encrypted body.
                        EncryptionResponse encryptionResponse = JSON.parseObject(content, EncryptionResponse.class);
                        String msg = DesUtil.Decrypt(encryptionResponse.EncryptContent, DESKey);
                        LogUtil.d(TAG, "return msg" + msg);
                        // A missing "status" field makes getInteger return null, and unboxing it
                        // into int throws. That lands in the catch block below.
                        int state = JSON.parseObject(msg).getInteger("status");
                        Log.d(TAG, "state: " + state);
                        // Only status 0 counts as success. The decrypted JSON is then parsed
                        // again, this time into the caller's modelType.
                        if (state == 0) {
                            Object object = JSON.parseObject(msg, modelType);
                            listener.onResponse(object);
                        } else {
                            // checkError is called for every nonzero status, even when the
                            // listener is not told. For status 2 it posts an ExclusiveEvent on
                            // EventBus.
                            FailMessage failMessage = checkError(state);
                            // Status 2 is reported only through that EventBus event, so the
                            // listener gets neither onResponse nor onFailure.
                            if (state != 2) {
                                listener.onFailure(failMessage);
                            }
                        }
                    } catch (Exception e) {
                        // Decryption, JSON or listener errors all end here. The shared
                        // netFailMessage is sent with a generic failure text.
                        e.printStackTrace();
                        netFailMessage.message = "获取失败";
                        listener.onFailure(netFailMessage);
                    }
                } else {
                    FailMessage failMessage = checkError(902);
                    listener.onFailure(failMessage);
                }
            }
        };
        // execute() runs the task on AsyncTask's default executor.
        mAsyncTask.execute();
    }

    /**
     * Unencrypted POST. The caller's pairs are sent as they are, and the reply is parsed straight
     * into modeltype with no status check.
     */
    public void post(int tag, final String url, final String action, final List<KeyValuePair> keyValuePair, final RequestListener listener, final Type modeltype) {
        mAsyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LogUtil.i(TAG, String.format("url:%s aciton:%s ", url, action));
                listener.onBegin();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                LogUtil.i(TAG, url.toString());
                String content = null;
                try {
                    content = httpRequest.post(tag, url + action, keyValuePair, modeltype);
                    Log.i(TAG, "" + content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }

            @Override
            protected void onPostExecute(Object s) {
                super.onPostExecute(s);
                String content = (String) s;
                LogUtil.i(getClass().getSimpleName(), "response" + content);
                // Both null and "" count as a connection failure here. The map variant only checks
                // for null.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        Object object = JSON.parseObject(content, modeltype);
                        listener.onResponse(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                        netFailMessage.message = "获取失败";
                        listener.onFailure(netFailMessage);
                    }
                } else {
                    Log.i(getClass().getSimpleName(), "response error");
                    netFailMessage.message = "网络连接失败，请检查网络";
                    listener.onFailure(netFailMessage);
                }
            }
        };
        mAsyncTask.execute();
    }

    /**
     * Encrypted GET. No parameters are sent, but the reply gets the same EncryptContent decryption
     * and status handling as the map-based post.
     */
    public void get(final int tag, final String url, final RequestListener listener, final Type modelType) {
        mAsyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onBegin();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // This call has no try/catch around it, unlike the post variants.
                String content = httpRequest.get(tag, url, modelType);
                return content;
            }

            @Override
            protected void onPostExecute(Object s) {
                super.onPostExecute(s);
                String content = (String) s;
                LogUtil.i(getClass().getSimpleName(), "response" + content);
                if (content != null) {
                    try {
                        String DESKey = SharePreferenceUtil.getString(FansApplication.context, "DESKey");
                        EncryptionResponse encryptionResponse = JSON.parseObject(content, EncryptionResponse.class);
                        String msg = DesUtil.Decrypt(encryptionResponse.EncryptContent, DESKey);
                        int state = JSON.parseObject(msg).getInteger("status");
                        if (state == 0) {
                            Object object = JSON.parseObject(msg, modelType);
                            listener.onResponse(object);
                        } else {
                            FailMessage failMessage = checkError(state);
                            if (state != 2) {
                                listener.onFailure(failMessage);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        netFailMessage.message = "获取失败";
                        listener.onFailure(netFailMessage);
                    }
                } else if (content == null) {
                    FailMessage failMessage = checkError(902);
                    listener.onFailure(failMessage);
                }
            }
        };
        mAsyncTask.execute();
    }

    /**
     * Uploads raw bytes with a MIME type and file name. The reply is parsed as plain JSON into
     * modelType, with no decryption and no status check.
     */
    public void uploadFile(final byte[] bytes, final String url,
                           final String mimeType, final String fileName,
                           final RequestListener listener, final Type modelType) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onBegin();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                String content = null;
                try {
                    // The tag passed to the HTTP layer is fixed at 0 for uploads.
                    content = httpRequest.uploadFile(0, url, bytes, mimeType, fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                String content = (String) o;
                Log.i(getClass().getSimpleName(), "response" + content);
                if (content != null) {
                    try {
                        Object object = JSON.parseObject(content, modelType);
                        listener.onResponse(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                        netFailMessage.message = "获取失败";
                        listener.onFailure(netFailMessage);
                    }
                } else {
                    FailMessage failMessage = checkError(902);
                    listener.onFailure(failMessage);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Downloads url into fileInfo.path. The task is started with executeOnExecutor on a new cached
     * thread pool rather than execute(), so it runs apart from the tasks queued by post and get.
     */
    public void downloadFile(final String url, final FileInfo fileInfo, final RequestListener listener) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onBegin();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                Log.d("NETWORK", fileInfo.path);
                // The saved file name is name and type joined directly. For example, name "video"
                // and type ".mp4" give "video.mp4".
                boolean result = httpRequest.downloadFile(url, fileInfo.path
                        , fileInfo.name + fileInfo.type);
                return result;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // doInBackground returns a Boolean, which is unboxed here.
                boolean result = (boolean) o;
                if (result) {
                    listener.onResponse(fileInfo);
                } else {
                    // On failure the listener receives the same FileInfo it gets on success, not a
                    // FailMessage.
                    listener.onFailure(fileInfo);
                }
                Log.d("NETWORK", "downloadFile:    " + result);

            }
        };
        //开启线程池
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Convenience overload that passes tag 0 to the map-based encrypted post. The raw Map is used
     * as Map<String, String> without a check.
     */
    public void post(String url, String action, Map map, RequestListener listener, Type modelType) {
        post(0, url, action, map, listener, modelType);
    }

    /**
     * Convenience overload that passes tag 0 to the list-based post.
     */
    public void post(String url, String action, List<KeyValuePair> valuePairs, RequestListener listener, Type modelType) {
        post(0, url, action, valuePairs, listener, modelType);
    }

    public void post(String action, RequestListener listener, Type modeltype) {
    }

    /*错误处理*/
    public FailMessage checkError(int code) {
        // Maps a server status or a local code to dialog title, text and button count. It writes
        // into the shared failMessage and returns that same object.
        failMessage.code = code;
        // dialogColor is 3 for every code.
        failMessage.dialogColor = 3;
        switch (code) {
            case 1:
                failMessage.contentMsg = "账号或密码错误，请重新输入。";
                failMessage.titleMsg = "认证失败";
                failMessage.numberOfBtn = 1;
                break;
            case 2:
                failMessage.contentMsg = "您的账号已从其他设备上登录。";
                failMessage.titleMsg = "警告";
                failMessage.numberOfBtn = 1;
                // The event carries the same shared failMessage object, so a later checkError call
                // changes what subscribers see.
                EventBus.getDefault().post(
                        new ExclusiveEvent(code, failMessage));
                break;
            case 99:
                // Returns before any text fields are set, so contentMsg, titleMsg and numberOfBtn
                // keep the values from the previous call.
                EventBus.getDefault().post(new MessageErrorEvent());
                /*
                *不在弹出对话框中进行提示
                * */
                return failMessage;
            case 101:
                failMessage.contentMsg = "";
                failMessage.titleMsg = "提示";
                failMessage.numberOfBtn = 1;
                break;
            case 401:
                failMessage.contentMsg = "钻石数量不足，请及时充值。";
                failMessage.titleMsg = "太遗憾了";
                failMessage.numberOfBtn = 1;
                break;
            case 402:
                failMessage.contentMsg = "积分数量不足，请多多努力。";
                failMessage.titleMsg = "太遗憾了";
                failMessage.numberOfBtn = 1;
                break;
            // 403 is the only code that asks for two buttons.
            case 403:
                failMessage.contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                failMessage.titleMsg = "提示";
                failMessage.numberOfBtn = 2;
                break;
            case 404:
                failMessage.contentMsg = "该直播视频尚未开始，请耐心等待。";
                failMessage.titleMsg = "提示";
                failMessage.numberOfBtn = 1;
                break;
            case 405:
                failMessage.contentMsg = "您预约的直播即将开始，快来收看吧。";
                failMessage.titleMsg = "提示";
                failMessage.numberOfBtn = 1;
                break;
            case 501:
                failMessage.contentMsg = "该手机号已注册，请直接登陆。";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 502:
                failMessage.contentMsg = "手机号未注册，无法进行修改操作。";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 503:
                failMessage.contentMsg = "手机号不能为空";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 504:
                failMessage.contentMsg = "手机号不正确";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 505:
                failMessage.contentMsg = "登录密码不能为空";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 506:
                failMessage.contentMsg = "登陆密码输入类型不正确";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 507:
                failMessage.contentMsg = "登陆密码两次输入不一致";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 508:
                failMessage.contentMsg = "图形验证码输入不正确";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 509:
                failMessage.contentMsg = "短信验证码输入不正确";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 510:
                failMessage.contentMsg = "当前版本已经是最新版本";
                failMessage.titleMsg = "版本检查";
                failMessage.numberOfBtn = 1;
                break;
            case 511:
                failMessage.contentMsg = "清除成功";
                failMessage.titleMsg = "";
                failMessage.numberOfBtn = 1;
                break;
            case 512:
                failMessage.contentMsg = "验证码发送失败，请稍后再次尝试。";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;

            // 902 is the local code that every request method uses when no reply content came
            // back.
            case 902:
                failMessage.contentMsg = "网络连接失败，请检查网络";
                failMessage.titleMsg = "错误";
                failMessage.numberOfBtn = 1;
                break;
            case 9901:
                failMessage.contentMsg = "账号或密码错误，请重新输入.";
                failMessage.titleMsg = "登录失败";
                failMessage.numberOfBtn = 1;
                break;
            // Any code not listed above, including unrecognized server statuses, gets the generic
            // unknown-error text with one button.
            default:
                failMessage.contentMsg = "未知错误";
                failMessage.titleMsg = "提示";
                failMessage.numberOfBtn = 1;
                break;
        }
        return failMessage;
    }


}
