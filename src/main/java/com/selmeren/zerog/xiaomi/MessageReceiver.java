/*
 * Handles Xiaomi push SDK callbacks: pass-through messages, notification arrival and clicks, and
 * command and registration results. Each callback sends the message text, or a command outcome, to
 * the application handler as a Message. For notifications, parseMessage turns the "param" JSON
 * extra into a XiaoMiModel; this model is either posted on EventBus or handed to SplashActivity,
 * depending on whether the app process is in the foreground. The static doMessage maps a model's
 * screenId to the activity to open, fetching room data over the network first for live and
 * playback screens. The static mContext is shared by doMessage, the click handler and the
 * asynchronous network callbacks, and each of them overwrites it.
 */
package com.selmeren.zerog.xiaomi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.activity.ActiveActivity;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.activity.LiveActivity;
import com.selmeren.zerog.activity.LiveLandActivity;
import com.selmeren.zerog.activity.PerInfoActivity;
import com.selmeren.zerog.activity.PlayBackActivity;
import com.selmeren.zerog.activity.PlayBackLandActivity;
import com.selmeren.zerog.activity.SplashActivity;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.event.XiaoMiEvent;
import com.selmeren.zerog.event.XiaoMiNotifyEvent;
import com.selmeren.zerog.model.XiaoMiModel;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageReceiver extends PushMessageReceiver {
    /**
     * These hold the most recent registration id, topic, alias, account and accept-time window
     * reported to this receiver instance; the shown methods read them only to build the log text
     * sent to the handler.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    private long mResultCode = -1;

    private static final String TAG = "PushMessageReceiver";
    /**
     * Static so the anonymous callbacks created inside the static doMessage can reach a Context
     * once the network reply arrives; every doMessage call and every notification click replaces
     * it.
     */
    private static Context mContext;
    /**
     * Replaced by each parseMessage call; the notification handlers read it immediately after a
     * successful parse.
     */
    private XiaoMiModel mXiaoMiModel;

    /**
     * Only forwards the content to the application handler; pass-through messages are never parsed
     * or used for navigation. A non-empty topic takes precedence over the alias.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        String log =  message.getContent();

        // Only obj is set, so the handler receives what = 0 and must tell message kinds apart by
        // the payload alone.
        Message msg = Message.obtain();
        msg.obj = log;
        FansApplication.getHandler().sendMessage(msg);
    }

    /**
     * A click forwards the content like the other callbacks, then navigates only when parseMessage
     * found a screenId.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());
        mContext = context;
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        String log = message.getContent();

        Message msg = Message.obtain();
        msg.obj = log;
        FansApplication.getHandler().sendMessage(msg);
        if (parseMessage(message)) {
            Log.d(TAG, "isAPpONFOREGROUND" +isAppOnForeground(context));
            // In the foreground, subscribers receive the model directly. Otherwise SplashActivity
            // is started with the model under "param". FLAG_ACTIVITY_NEW_TASK is required because
            // a receiver's Context is not an Activity.
            if(isAppOnForeground(context)){
                  EventBus.getDefault().post(new XiaoMiNotifyEvent(mXiaoMiModel));
            } else {
                Intent intent = new Intent();
                intent.setClass(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passing the model as an extra compiles only because XiaoMiModel is Serializable
                // or Parcelable.
                intent.putExtra("param", mXiaoMiModel);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns true for the first process whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. A null process list, or any exception while checking, yields
     * false.
     */
    private boolean  isProcessOnForeground (Context context) {
        boolean ret = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.
                ACTIVITY_SERVICE);
        try {
            String packageName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return ret;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (packageName.equals(appProcess.processName) && appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ret = true;
                    break;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "isProcessOnForeground error.");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unlike the foreground checks, any process named after the package counts, whatever its
     * importance.
     */
    private boolean isProcessRunning(Context context){
        boolean ret = false;

        ActivityManager manager = (ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE
        );
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList  = manager.getRunningAppProcesses();
        String packageName = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList ) {

            int pid = appProcess.pid;
            String processName = appProcess.processName;
            Log.d(TAG,"xiaomi processName="+processName);
            if (packageName.equals(processName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Creates a new model on every call and copies the description into messageId and the title
     * into title before looking at "param". For example, param {"screenId":"1.3.1","itemId":"42"}
     * gives screenId "1.3.1", url null and itemId "42", and the method returns true. If screenId
     * is missing or empty, it returns false and the model keeps only messageId and title.
     */
    private boolean parseMessage(MiPushMessage message){
        boolean ret = false;
        mXiaoMiModel = new XiaoMiModel();
        String param = message.getExtra().get("param");
        mXiaoMiModel.messageId =  message.getDescription();
        mXiaoMiModel.title = message.getTitle();
        if(!TextUtils.isEmpty(param)){
            JSONObject jsonobj = (JSONObject) JSONObject.parse(param);
            if(jsonobj != null) {
                String screenId = jsonobj.getString("screenId");
                Log.i(TAG,"xiaomi parseMessage param="+param.toString());
                String url = jsonobj.getString("url");
                String itemid = jsonobj.getString("itemId");
                // url and itemId are copied only together with a non-empty screenId, so a false
                // result leaves them null.
                if (!TextUtils.isEmpty(screenId)) {
                    mXiaoMiModel.screenId = screenId;
                    mXiaoMiModel.url = url;
                    mXiaoMiModel.itemId = itemid;
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Dispatches on screenId, which must be non-null because switching on a String dereferences
     * it. Two screen groups open an activity at once, two fetch room data first, and the default
     * branch opens DetailActivity.
     */
    public static void doMessage(Context context,final XiaoMiModel model){
        mContext = context;
        boolean isDefault  = false;
        int typeIndex  = 0;
        switch (model.screenId){
            // The URL arrives percent-encoded and is decoded as UTF-8 before ActiveActivity
            // receives it. An empty url or a failed decode opens nothing.
            case "6.2":
                if(!TextUtils.isEmpty(model.url)){
                    String decodeurl = null;
                    try {
                        decodeurl = URLDecoder.decode(model.url, "UTF-8");
                    } catch (Exception e) {
                        Log.d(TAG, "xiaomi doMessage URLDecoder.decode failed!");
                        break;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, ActiveActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", decodeurl);
                    context.startActivity(intent);
                }
                break;
            // The personal info screen needs no id, so no extras are added.
            case "5.2":
                Intent intent = new Intent();
                intent.setClass(context, PerInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // Playback screens need the stream URL from the server. "4.1.4" opens the landscape
            // player and "4.1.5" the portrait one. The callback starts the activity on whatever
            // MessageReceiver.mContext holds when the reply arrives. On failure, nothing opens.
            case "4.1.4":
            case "4.1.5":
                DiscoverAPI.getPlaybackRoomInfo(model.itemId, new DiscoverAPI.ClientCallBack() {
                    @Override
                    public void onSuccess(Object jsonObj) {
                        JSONObject rs = (JSONObject)jsonObj;
                        Intent intent = new Intent();
                        if("4.1.4".equals(model.screenId)){
                            intent.setClass(MessageReceiver.mContext, PlayBackLandActivity.class);
                        } else {
                            intent.setClass(MessageReceiver.mContext, PlayBackActivity.class);
                        }
                        intent.putExtra("playback_id", model.itemId);
                        // String.valueOf turns a missing "playUrl" into the text "null" rather
                        // than a null extra.
                        intent.putExtra("play_url", String.valueOf(rs.get("playUrl")));
                        MessageReceiver.mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                });
                break;
            // Live screens read their fields from the nested "tblLive" object. "4.1.1" opens the
            // landscape view and "4.1.2" the portrait one. Missing keys become the text "null"
            // through String.valueOf.
            case "4.1.1":
            case "4.1.2":
                DiscoverAPI.getLiveRoomInfo(model.itemId, new DiscoverAPI.ClientCallBack() {
                    @Override
                    public void onSuccess(Object jsonObj) {
                        JSONObject obj = (JSONObject)((JSONObject)jsonObj).get("tblLive");
                        Intent intent = new Intent();
                        if("4.1.1".equals(model.screenId)){
                            intent.setClass(MessageReceiver.mContext, LiveLandActivity.class);
                        } else {
                            intent.setClass(MessageReceiver.mContext, LiveActivity.class);
                        }
                        intent.putExtra("live_id", String.valueOf(obj.get("liveId")));
                        intent.putExtra("play_url", String.valueOf(obj.get("playUrl")));
                        intent.putExtra("image_url", String.valueOf(obj.get("backgroundPhoto")));
                        MessageReceiver.mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                });
                break;
            // Every remaining screenId leads to DetailActivity, which needs itemId, so an empty
            // itemId returns before any mapping is done.
            default:
                if (TextUtils.isEmpty(model.itemId)){
                    Log.e(TAG, "Error go to DetailActivity becouseof itemid = null");
                    return;
                }
                Intent intentDetail = new Intent();
                intentDetail.setClass(context, DetailActivity.class);
                intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                // screenId is first mapped to typeIndex, and typeIndex is then mapped to the
                // "type" string. For example, "1.6.1" gives 3 and "1.6.2" gives 4, and both end up
                // as type "3"; "1.5.1" gives 5, which becomes type "4". An unknown screenId gives
                // -1.
                switch (model.screenId){
                    case "1.2.1":
                        break;
                    case "1.3.1":
                        typeIndex = 1;
                        break;
                    case "1.4.1":
                        typeIndex = 2;
                        break;
                    case "1.6.1":
                        typeIndex = 3;
                        break;
                    case "1.6.2":
                        typeIndex = 4;
                        break;
                    case "1.5.1":
                        typeIndex = 5;
                        break;
                    default:
                        typeIndex = -1;
                        break;
                }
                switch (typeIndex){
                    case 0:
                        bundle.putString("type", "0");
                        break;
                    case 1:
                        bundle.putString("type", "1");
                        break;
                    case 2:
                        bundle.putString("type", "2");
                        break;
                    case 3:
                    case 4:
                        bundle.putString("type", "3");
                        break;
                    case 5:
                        bundle.putString("type", "4");
                        break;
                    default:
                        // An unmapped screenId sets isDefault, which stops the activity from being
                        // started below.
                        isDefault = true;
                        Log.e(TAG, "Error go to DetailActivity becouseof screenId = " + model.screenId);
                        break;
                }
                if(!isDefault) {
                    bundle.putString("detail_id", model.itemId);
                    // DetailActivity receives its arguments wrapped in a Bundle under
                    // "bundle_name", rather than as top-level extras.
                    intentDetail.putExtra("bundle_name", bundle);
                    context.startActivity(intentDetail);
                }
                break;
        }
    }

    /**
     * Same forwarding and parsing as a click. A parsed model is posted as XiaoMiEvent, not
     * XiaoMiNotifyEvent, and only in the foreground; in the background, nothing is launched on
     * arrival.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        String log = message.getContent();
        Message msg = Message.obtain();
        msg.obj = log;
        FansApplication.getHandler().sendMessage(msg);
        if (parseMessage(message)) {
            Log.d(TAG, "isAPpONFOREGROUND" +isAppOnForeground(context));
            if(isAppOnForeground(context)){
                EventBus.getDefault().post(new XiaoMiEvent(mXiaoMiModel));
                Log.d(TAG, "isAPpONFOREGROUND" +isAppOnForeground(context));
            }
        }
    }

    /**
     * A recognised command with a non-zero result code leaves log as "", so the handler receives
     * an empty string. An unrecognised command always sends the reason. Command names are compared
     * exactly as spelled here.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // cmdArg1 and cmdArg2 are null when the argument list is null or too short, so the
        // branches below may store null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = "";
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // Concatenating with "" turns a null registration id into the text "null".
                log = mRegId + "";
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = mAlias;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = mAlias;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = mAccount;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = mAccount;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = mTopic;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = mTopic;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = "start " + mStartTime + ", end " + mEndTime;
            }
        } else {
            log = message.getReason();
        }

        Message msg = Message.obtain();
        msg.obj = log;
        FansApplication.getHandler().sendMessage(msg);
    }

    /**
     * A successful register sends the registration id. A failed register, or any other command,
     * sends the SDK's reason string instead.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;

                log = mRegId + "";
            } else {
                log = message.getReason();
            }
        } else {
            log = message.getReason();
        }

        Message msg = Message.obtain();
        msg.obj = log;
        FansApplication.getHandler().sendMessage(msg);
    }

    /**
     * hh is the 12-hour field and the pattern has no am/pm marker, so a time of 14:05:09 is
     * written as 02:05:09. The default locale is used.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");

        return format.format(new Date());
    }

    /**
     * Used by both notification handlers; the application context supplies both the
     * ActivityManager and the package name. The loop has no break, so the result is true if any
     * process matches by name and IMPORTANCE_FOREGROUND. A null list returns false.
     */
    private boolean isAppOnForeground(Context context) {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null){
            return isForeground;
        } else {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                }
            }
            return isForeground;
        }
    }
}
