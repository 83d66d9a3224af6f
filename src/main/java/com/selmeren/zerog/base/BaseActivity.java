/*
 * Provides the shared activity base: it hides the support action bar on creation, keeps the
 * content view in topView, and registers with the default EventBus from onStart and onRestart
 * until onStop, so only started activities receive events. A XiaoMiEvent raises a two-button
 * prompt whose confirm routes the message, while a XiaoMiNotifyEvent routes at once through
 * doMessage, which maps a screenId to the activity to open and, for live and playback screens,
 * fetches room info first. An ExclusiveEvent with a matching status shows a prompt whose confirm
 * clears stored data and logs in again through SystemAPI. After that login, BaseNetWorkCallBack
 * opens MainActivity or calls transferFragment, but only when this activity is on top. Back
 * presses within 400 ms of onResume are swallowed.
 */
package com.selmeren.zerog.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.ActiveActivity;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.activity.LiveActivity;
import com.selmeren.zerog.activity.LiveLandActivity;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.PerInfoActivity;
import com.selmeren.zerog.activity.PlayBackActivity;
import com.selmeren.zerog.activity.PlayBackLandActivity;
import com.selmeren.zerog.activity.UpdateActivity;
import com.selmeren.zerog.activity.WrongActivity;
import com.selmeren.zerog.api.CommonUtil;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.api.SystemAPI;
import com.selmeren.zerog.event.BaseEvent;
import com.selmeren.zerog.event.ExclusiveEvent;
import com.selmeren.zerog.event.XiaoMiEvent;
import com.selmeren.zerog.event.XiaoMiNotifyEvent;
import com.selmeren.zerog.model.MessageErrorEvent;
import com.selmeren.zerog.model.XiaoMiModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.LoginByStartResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.LogUtil;
import com.selmeren.zerog.utils.MessageUtils;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.DialogView;
import com.selmeren.zerog.view.ZerogDialog;
import com.selmeren.zerog.xiaomi.MessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements DialogView.DismissListener so onDialogViewDismiss can drop the dialogView reference
 * once the popup closes.
 */
public class BaseActivity extends ActionBarActivity implements DialogView.DismissListener {


    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper; the
     * push prompt is posted through it so the popup is built on that thread.
     */
    public Handler mHander = new Handler();

    private static final String TAG = "BaseActivity";
    private AlertDialog mAlertDialog;
    /**
     * Current prompt popup: showPromptDialog sets it and onDialogViewDismiss resets it to null.
     */
    public DialogView dialogView = null;
    /**
     * Created lazily by showProgressDialog and reused after that; closeProgressDialog and
     * onDestroy dismiss it and drop it, while hideProgressDialog only hides it and keeps the
     * instance.
     */
    private ZerogDialog progressDialog;
    private View topView;
    /**
     * Context captured by doMessage; the asynchronous room-info callbacks start their activity
     * from this field when the response arrives.
     */
    private Context mContext;
    /**
     * Uptime in milliseconds at the last onResume; onKeyDown compares it with
     * KeyEvent.getEventTime, which uses the same uptimeMillis time base.
     */
    private long resumeUptime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, this.getClass().getName() + "  onCreate");
        ActionBar mActionBar;
        // The bar is configured here but kept hidden, so a later showActionBar call makes it
        // visible with home-as-up already enabled.
        if ((mActionBar = getSupportActionBar()) != null) {
            mActionBar.hide();
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, this.getClass().getName() + "  onDestroy");

        // Same teardown as closeProgressDialog, followed by closing any prompt popup.
        if (progressDialog != null) {
            progressDialog.clearDialogAnimation();
            progressDialog.dismiss();
            progressDialog = null;
        }

        dismissPromptDialog();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the registration in onStart and onRestart, so a stopped activity in the back
        // stack gets no events; the isRegistered check limits unregister to an actual subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            Log.d(TAG, this.getClass().getName() + "  closeProgressDialog");
            progressDialog.clearDialogAnimation();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Subscribe
    public void onEventMainThread(XiaoMiEvent xiaoMiEvent) {
        // A @Subscribe with no thread mode runs on the posting thread, which is why the prompt
        // below is posted through mHander instead of being built here.
        final XiaoMiModel model = xiaoMiEvent.mXiaoMiModel;

        Log.d(TAG, "xiaomi activity=" + model);
        if (null != model) {
            final String title = model.title;
            final String messageId = model.messageId;
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty messageId or title becomes an empty string. messageId is
                    // shown as the content and title as the title, with two buttons and the value
                    // 3 passed as the dialog color. Confirm routes the model through
                    // MessageReceiver.doMessage and closes the popup; cancel only closes it.
                    showPromptDialog(TextUtils.isEmpty(messageId) ? "" : messageId, TextUtils.isEmpty(title) ? "" : title, 2, 3
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageReceiver.doMessage(BaseActivity.this, model);
                                    dialogView.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogView.dismiss();
                                }
                            });
                }
            });
        }
    }


    @Subscribe
    public void onEventMainThread(XiaoMiNotifyEvent xiaoMiEvent) {
        Log.d(TAG, "xiaomi activity=" + this.getClass().getName());

        // Unlike XiaoMiEvent, no prompt is shown: the model is routed straight away with this
        // activity as the context.
        this.doMessage(this, xiaoMiEvent.mXiaoMiModel);
    }

    /**
     * Routes a push model by screenId. Live screens 4.1.1 and 4.1.2 and playback screens 4.1.4 and
     * 4.1.5 fetch room info first and open their activity only in onSuccess. 6.2 opens
     * ActiveActivity with the URL-decoded url, 5.4.5 opens UpdateActivity and 5.2 opens
     * PerInfoActivity. Any other screenId goes to DetailActivity when itemId is set.
     * model.screenId must be non-null, because a switch on a String calls hashCode on it.
     */
    public void doMessage(Context context, XiaoMiModel model) {
        // The callbacks below read this field when the response arrives, so a second doMessage
        // call made before then replaces the context they use.
        mContext = context;
        switch (model.screenId) {
            //4.1.1	[直播]直播详情（横屏）
            //4.1.2	[直播]直播详情（竖屏）
            //4.1.4	[回看]回看详情（横屏）
            //4.1.5	[回看]回看详情（竖屏）
            case "4.1.1":
            case "4.1.2":
                // The response is cast to a fastjson JSONObject that holds a tblLive object, and
                // liveId, playUrl and backgroundPhoto are read from that inner object.
                DiscoverAPI.getLiveRoomInfo(model.itemId, new DiscoverAPI.ClientCallBack() {
                    @Override
                    public void onSuccess(Object jsonObj) {
                        JSONObject liveLandRoom = (JSONObject) jsonObj;
                        JSONObject ivePpvVOs = (JSONObject) liveLandRoom.get("tblLive");

                        Intent intent = new Intent();
                        // 4.1.1 opens LiveLandActivity; 4.1.2 opens LiveActivity.
                        if ("4.1.1".equals(model.screenId)) {
                            intent.setClass(mContext,
                                    LiveLandActivity.class);
                        } else {
                            intent.setClass(mContext, LiveActivity.class);
                        }
                        // String.valueOf turns a missing key into the text "null" rather than a
                        // null extra, so each extra is always a non-null string.
                        intent.putExtra("live_id", String.valueOf(ivePpvVOs.get("liveId")));
                        intent.putExtra("play_url", String.valueOf(ivePpvVOs.get("playUrl")));
                        intent.putExtra("image_url", String.valueOf(ivePpvVOs.get("backgroundPhoto")));
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                });

                break;
            case "4.1.4":
            case "4.1.5":
                // Playback screens pass itemId itself as playback_id and take only playUrl from
                // the response; 4.1.4 opens PlayBackLandActivity and 4.1.5 opens PlayBackActivity.
                DiscoverAPI.getPlaybackRoomInfo(model.itemId, new DiscoverAPI.ClientCallBack() {
                    @Override
                    public void onSuccess(Object jsonObj) {
                        JSONObject rs = (JSONObject) jsonObj;

                        Intent intent = new Intent();
                        if ("4.1.4".equals(model.screenId)) {
                            intent.setClass(mContext,
                                    PlayBackLandActivity.class);
                        } else {
                            intent.setClass(mContext, PlayBackActivity.class);
                        }
                        intent.putExtra("playback_id", model.itemId);
                        String url = String.valueOf(rs.get("playUrl"));

                        intent.putExtra("play_url", url);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailure(String message, int code) {

                    }
                });

                break;
            case "6.2":
                // A null or empty url opens nothing.
                if (!TextUtils.isEmpty(model.url)) {
                    String decodeurl;
                    try {
                        // Decoding turns percent escapes back into characters and + into a space,
                        // so for example %3A%2F%2F becomes ://.
                        decodeurl = URLDecoder.decode(model.url, "UTF-8");
                    } catch (Exception e) {
                        Log.d(TAG, "xiaomi doMessage URLDecoder.decode failed!");
                        // Leaves the switch without starting ActiveActivity when decoding throws.
                        break;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, ActiveActivity.class);
                    intent.putExtra("url", decodeurl);
                    context.startActivity(intent);
                }


                break;
            case "5.4.5":
                Intent intent = new Intent();
                intent.setClass(context, UpdateActivity.class);
                context.startActivity(intent);
                break;
            case "5.2":
                Intent intent1 = new Intent();
                intent1.setClass(context, PerInfoActivity.class);
                context.startActivity(intent1);
                break;

            default:
                // Detail screens need an itemId; without one only an error is logged.
                if (!TextUtils.isEmpty(model.itemId)) {
                    Intent intent2 = new Intent();
                    intent2.setClass(context, DetailActivity.class);

                    Bundle bundle = new Bundle();

                    boolean bypass = false;
                    // Maps the screenId to the code stored under type: 1.2.1 gives 0, 1.3.1 gives
                    // 1, 1.4.1 gives 2, 1.6.1 and 1.6.2 both give 3, and 1.5.1 gives 4.
                    switch (model.screenId) {
                        case "1.2.1":
                            bundle.putString("type", "0");
                            break;
                        case "1.3.1":
                            bundle.putString("type", "1");
                            break;
                        case "1.4.1":
                            bundle.putString("type", "2");
                            break;
                        case "1.6.1":
                        case "1.6.2":
                            bundle.putString("type", "3");
                            break;
                        case "1.5.1":
                            bundle.putString("type", "4");
                            break;
                        default:
                            // An unknown screenId sets bypass, so nothing starts even when itemId
                            // is present.
                            bypass = true;
                            Log.e(TAG, "Error go to DetailActivity becouseof screenId = " + model.screenId);
                            break;
                    }

                    if (!bypass) {
                        bundle.putString("detail_id", model.itemId);
                        // The bundle travels as one nested extra under bundle_name, holding type
                        // and detail_id.
                        intent2.putExtra("bundle_name", bundle);
                        context.startActivity(intent2);
                    }
                } else {
                    Log.e(TAG, "Error go to DetailActivity becouseof itemid = null");
                }

                break;


        }
    }

    //handle exclusive-login and message-error events
    @Subscribe
    public void onEvent(BaseEvent event) {
        Log.i("NEC", "onEvent " + this.getClass().getName());
        if (event instanceof ExclusiveEvent) {
            Log.i("NEC", "onEvent " + this.getClass().getName());

            ExclusiveEvent exclusiveEvent = (ExclusiveEvent) event;
            // Only statuses 2 and 409 lead to a prompt; an ExclusiveEvent with any other status is
            // ignored. Any progress dialog is closed first. The fail message supplies the content,
            // title, button count and color, confirm runs positiveListener, and no cancel listener
            // is set.
            if (exclusiveEvent.getStatus() == 2 || exclusiveEvent.getStatus() == 409) {
                closeProgressDialog();
                ActionFailMessage failMessage = exclusiveEvent.getFailMessage();
                showPromptDialog(failMessage.contentMsg, failMessage.titleMsg, failMessage.numberOfBtn, failMessage.dialogColor, positiveListener, null);
            }
        } else if (event instanceof MessageErrorEvent) {
            // A MessageErrorEvent starts WrongActivity, with FLAG_ACTIVITY_NEW_TASK added to the
            // intent.
            Intent intent = new Intent(this, WrongActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    /**
     * True only when CommonUtil.getTopActivity returns this exact class name; the lookup runs
     * twice, once for the log and once for the result.
     */
    public boolean checkIfTopActivity() {
        Log.i("NEC", "ifTopActivity = " + CommonUtil.getTopActivity(this).equals(this.getClass().getName()));
        return CommonUtil.getTopActivity(this).equals(this.getClass().getName());

    }


    protected void resolveIntent() {
    }

    protected void initApp() {
    }


    /**
     * Shows the bar that onCreate hid and sets its title; returns null when the activity has no
     * support action bar.
     */
    public ActionBar showActionBar(String title) {
        ActionBar mActionBar;
        if ((mActionBar = getSupportActionBar()) != null) {
            mActionBar.show();
            mActionBar.setTitle(title);
        }
        return mActionBar;
    }


    /**
     * Can only turn home-as-up on. Passing false leaves the current setting, which onCreate
     * already set to true.
     */
    public ActionBar showActionBar(String title, boolean displayHomeAsUp) {

        ActionBar mActionBar = showActionBar(title);
        if (mActionBar != null && displayHomeAsUp) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        return mActionBar;
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a parent returns the layout's own root view, which is kept as topView
        // before it is set as the content.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        topView = inflater.inflate(layoutResID, null);
        super.setContentView(topView);
    }

    @Override
    public void setContentView(View view) {
        topView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        topView = view;
        super.setContentView(view, params);
    }

    public Context getContext() {
        return this;
    }


    /**
     * Null until one of the setContentView overloads has run.
     */
    public View getTopView() {
        return topView;
    }


    @Override
    protected void onResume() {
        LogUtil.d(TAG, this.getClass().getName() + "  onResume");
        // Recorded before super.onResume so that onKeyDown can measure the gap between the resume
        // and a back press.
        resumeUptime = SystemClock.uptimeMillis();
        super.onResume();
        String phoneName = Build.BRAND;  //手机品牌
        Log.i("NEC", "phoneName = " + phoneName);
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION needs SDK 14 or later. The brand comparison is exact and
        // case-sensitive, so only that single brand string gets the navigation bar hidden.
        if (Build.VERSION.SDK_INT >= 14) {
            if (phoneName.equals("Meizu")) {
                //针对魅族手机
                // Hide the navigation bar
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
        // archive user's view of pages
        String wholePathName = this.getClass().getName();

        // For example, "com.selmeren.zerog.activity.LiveActivity" gives "LiveActivity". With no
        // dot, the index is -1 and the whole name is kept.
        int index = wholePathName.lastIndexOf(".");
        String className = wholePathName.substring(index + 1);
        // Runs on every resume, including returns from other activities, so one screen can be
        // recorded many times.
        saveUserAction(className);


    }


    public void saveUserAction(String className) {
        // DetailActivity, MainActivity and SplashActivity are never recorded; every other name
        // goes to CommonUtil.saveUserAction. className must be non-null, because equals is called
        // on it.
        if (className.equals("DetailActivity") || className.equals("MainActivity")
                || className.equals("SplashActivity")) {
            return;
        }
        CommonUtil.saveUserAction(this, className);
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, this.getClass().getName() + "  onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStart runs right after onRestart and finds the activity already registered, so its own
        // register call is skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtil.d(TAG, this.getClass().getName() + "  onRestart");
    }

    @Override
    protected void onStart() {
        LogUtil.d(TAG, this.getClass().getName() + "  onStart");
        super.onStart();

        // Registering here makes each started activity a subscriber for XiaoMiEvent,
        // XiaoMiNotifyEvent and BaseEvent until onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LogUtil.d(TAG, this.getClass().getName() + "  onStart");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home or up item acts as back; the item is still passed to super, and super's
            // result is returned.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public void setNetwork(View view) {
        // Opens the system settings screen in a new task; the View parameter lets this method
        // serve as an XML onClick handler.
        Intent intent = new Intent("android.settings.SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * 隐藏软件盘
     */
    public void hideSoftInput() {

        // With no focused view there is no window token to use, so nothing is hidden.
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftInput(EditText editText) {
        // Uses the EditText's own window token, so this works even when some other view holds
        // focus.
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
    }


    public DisplayMetrics getDisplayMetrics() {
        // A new DisplayMetrics is filled on each call, so callers get a fresh copy they can
        // change.
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public Rect getVisibleRect() {
        Rect rect = new Rect();
        // Fills the part of the window that system decorations, such as a shown soft keyboard,
        // leave visible.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }


    public synchronized void showProgressDialog() {
        showProgressDialog(false);
    }

    /**
     * Reuses any existing dialog, so repeated calls reapply the cancel settings and show the same
     * instance. With isCanceled false, neither back nor a touch outside closes it. The methods are
     * synchronized, so the lazy creation happens once per instance.
     */
    public synchronized void showProgressDialog(boolean isCanceled) {
        Log.d(TAG, this.getClass().getName() + "  showProgressDialog");
        if (progressDialog == null) {
            progressDialog = MessageUtils.getProgressDialog(this);
        }


        progressDialog.setCancelable(isCanceled);
        progressDialog.setCanceledOnTouchOutside(isCanceled);
        progressDialog.show();
    }

    /**
     * Has an effect only while a dialog instance exists, so call it after showProgressDialog; the
     * listener is lost once closeProgressDialog drops the instance.
     */
    public void setOnProgressDismissListener(DialogInterface.OnCancelListener listener) {
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(listener);
        }
    }

    /**
     * Hides without dismissing, so the same instance shows again on the next showProgressDialog
     * call.
     */
    public synchronized void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Builds a non-cancelable platform AlertDialog titled with R.string.promapt. An empty label
     * leaves out its button: the left label becomes the positive button and the right label the
     * negative one. Both labels must be non-null, since equals is called on them. A null context
     * shows nothing.
     */
    public void showDialog(Activity context, String content,
                           String buttonLeft,
                           DialogInterface.OnClickListener listenerLeft,
                           String buttonRight,
                           DialogInterface.OnClickListener listenerRight) {
        if (context != null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            //builder feature
            builder.setMessage(content);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.promapt));
            if (!buttonLeft.equals("")) {
                builder.setPositiveButton(buttonLeft, listenerLeft);
            }
            if (!buttonRight.equals("")) {
                builder.setNegativeButton(buttonRight, listenerRight);
            }

            android.app.AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Same as showDialog, but without a title.
     */
    public void showNoTitleDialog(Activity context, String content,
                                  String buttonLeft,
                                  DialogInterface.OnClickListener listenerLeft,
                                  String buttonRight,
                                  DialogInterface.OnClickListener listenerRight) {
        if (context != null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            //builder feature
            builder.setMessage(content);
            builder.setCancelable(false);
            if (!buttonLeft.equals("")) {
                builder.setPositiveButton(buttonLeft, listenerLeft);
            }
            if (!buttonRight.equals("")) {
                builder.setNegativeButton(buttonRight, listenerRight);
            }

            android.app.AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releases of the settings key are consumed here and never reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns true when the key is handled here: keycode 176 is consumed with no action, back
     * calls onBackPressed, and any other key returns false so that onKeyDown carries on with it.
     */
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case 176:
                break;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While finishing, every key is swallowed.
        if (this.isFinishing()) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long eventtime = event.getEventTime();

            // ignore a back press arriving right after onResume
            long intervaltime = Math.abs(eventtime - resumeUptime);
            // For example, a resume at uptime 10000 followed by a back press at 10250 gives 250,
            // which is under 400, so the press is dropped; a press at 10500 goes on.
            if (intervaltime < 400) {
                Log.d(TAG, "baseactivity onKeyDown after onResume to close, do none");
                return true;
            }
        }

        boolean isSystem = true;
        int repeatCount = event.getRepeatCount();
        // Only the first press is acted on; repeats, where repeatCount is above 0, return true and
        // are consumed. Because onPanelKeyDown already handles back, the finish branch below is
        // reached only when a subclass override returns false for back.
        if (repeatCount <= 0) {
            if (!onPanelKeyDown(keyCode, event)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        this.finish();
                        break;
                    default:
                        isSystem = super.onKeyDown(keyCode, event);
                        break;
                }
            }
        }
        return isSystem;
    }

    public String getCurrentActivity() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one entry, and get(0) requires the list to be
        // non-empty.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String name = cn.getClassName();
        return name;
    }


    public void setViewText(int id, String txt) {
        View view = findViewById(id);
        // Text is set only when the id resolves to a TextView or a subclass of it, such as Button;
        // any other id is ignored.
        if (view != null && view instanceof TextView) {
            TextView txtView = (TextView) view;
            txtView.setText(txt);
        }
    }

    public void onRefreshClick(View view) {

    }

    /**
     * Confirm action of the exclusive-login prompt: it removes the push alias of the stored usrId,
     * calls clearData, sets user_type_update, and then logs in through loginByStart with empty
     * arguments, sending the result to BaseNetWorkCallBack.
     */
    View.OnClickListener positiveListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An exception from alias removal is swallowed so that the steps below still run.
            try {
                MiPushClient.unsetAlias(getContext(), SharePreferenceUtil.getString(getContext(), "usrId"), null);
            } catch (Exception e) {

            }

            // The order matters: usrId is read for unsetAlias before clearData runs.
            SharePreferenceUtil.clearData();
            //exclusive loging
            SharePreferenceUtil.setValue(FansApplication.context, "user_type_update", true);
            BaseNetWorkCallBack netWorkCallBack = new BaseNetWorkCallBack();
            SystemAPI.getInstance().loginByStart("", "", netWorkCallBack, LoginByStartResponse.class);
        }
    };

    View.OnClickListener negativeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onDialogViewDismiss() {
        // Drops the reference so that dismissPromptDialog and showPromptDialog see no open popup.
        dialogView = null;
        Log.i("NEC", "onDialogViewDismiss");
    }

    //called after re-login when MainActivity is on top
    public void transferFragment() {

    }

    /**
     * An inner class, so it can reach this activity for preferences, the application object and
     * navigation.
     */
    class BaseNetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {
        }


        @Override
        public void onResponse(Object object) {
            // The prompt is closed whether the login succeeds or fails.
            dismissPromptDialog();
            if (object != null && object instanceof LoginByStartResponse) {
                LoginByStartResponse loginByStart = (LoginByStartResponse) object;
                // Stores the new user id, sign password and token, blanks phone and tokenId,
                // refreshes the application's user, and only then sets the push alias to the new
                // usr_id.
                SharePreferenceUtil.setValue(getContext(), "usrId", loginByStart.usr_id);
                SharePreferenceUtil.setValue(getContext(), "signPwd", loginByStart.sign_pwd);
                SharePreferenceUtil.setValue(getContext(), "phone", "");
                SharePreferenceUtil.setValue(getContext(), "tokenId", "");
                SharePreferenceUtil.setValue(getContext(), "rongTokenId", loginByStart.rongToken);
                ((FansApplication) getApplication()).refreshUser();


                try {
                    MiPushClient.setAlias(getContext(), loginByStart.usr_id, null);
                } catch (Exception e) {

                }
                Log.i("NEC", "base activity = " + BaseActivity.this.getClass().getName());
                Log.i("NEC", "top activity = " + CommonUtil.getTopActivity(BaseActivity.this));
                Log.i("NEC", "main activity = " + MainActivity.class.getName());
                // Navigation happens only when this activity is on top: any class other than
                // MainActivity opens MainActivity with state 1, and MainActivity itself calls
                // transferFragment. When another activity is on top, nothing navigates.
                if (CommonUtil.getTopActivity(BaseActivity.this).equals(BaseActivity.this.getClass().getName())) {
                    if (!CommonUtil.getTopActivity(BaseActivity.this).equals(MainActivity.class.getName())) {
                        Log.i("NEC", "transfer activity");
                        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                        intent.putExtra("state", 1);
                        startActivity(intent);
                    } else {
                        Log.i("NEC", "transfer fragment");
                        transferFragment();
                    }

                }
            }


        }

        @Override
        public void onFailure(Object message) {
            dismissPromptDialog();
        }

    }

    public void dismissPromptDialog() {
        // Only a showing popup is dismissed; onDialogViewDismiss clears the reference itself.
        if (dialogView != null && dialogView.isShowing()) {
            dialogView.dismiss();
        }
    }

    public void showPromptDialog(String contentMsg, String titleMsg, int numberOfBtn, int dialogColor,
                                 View.OnClickListener positive, View.OnClickListener negative) {

        // Closes any open popup first, so only one prompt is open at a time.
        dismissPromptDialog();

        // A numberOfBtn of 1 gives a single confirm button; any other value, including 0, gives
        // both confirm and cancel.
        if (numberOfBtn == 1) {
            dialogView = new DialogView(this, "确定", dialogColor);
        } else {
            dialogView = new DialogView(this, "确定", "取消", dialogColor);
        }

        dialogView.setTitleText(titleMsg);
        dialogView.setPositiveListener(positive);
        // A null negative listener is passed on as it is, as onEvent does.
        dialogView.setNegativeListener(negative);
        dialogView.setContentText(contentMsg);
        View view = new View(this);
        dialogView.showAtLocation(view, Gravity.CENTER, 0, 0);
        Log.i("NEC", this.getClass().getName() + "  dialogView show");
    }
}
