/*
 * Sets up process-wide state at start: it keeps the application context, registers a lifecycle
 * tracker, initialises Fresco, ActiveAndroid and the Rong IM client, registers Xiaomi push in the
 * main process only, and loads the saved login fields. The tracker keeps a lock-guarded list of
 * live activities plus the class name of the last resumed one. exit finishes every activity in
 * that list, and CommonUtil.getTopActivity falls back on the stored name. refreshUser reloads the
 * four public login statics together, so code that changes the saved values must call it before
 * they show here.
 */
package com.selmeren.zerog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.selmeren.zerog.config.Config;
import com.selmeren.zerog.utils.LogUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * 应用：登录信息（从 SharePreferenceUtil 读取）与启动时的初始化（Fresco、数据库、IM、推送）
 */
public class FansApplication extends Application {

    private static final String TAG = "FansApplication";

    /**
     * Set in onCreate before anything else, so refreshUser and static helpers that read it work
     * only after the Application has been created.
     */
    public static Context context;
    /** 当前用户 id，游客以“游客”开头，不为 null */
    public static String usrId = "";
    /** 登录凭证，保存于 "signPwd" */
    public static String verifyCode = "";
    public static String phone = "";
    public static String deviceId = "";

    /**
     * Created lazily by getHandler; onCreate resets it to null.
     */
    private static Handler handler;
    /**
     * Written by the tracker on each resume and never cleared, so it names the last resumed
     * activity even after that one is paused or the app is in the background; null until the first
     * resume.
     */
    private static String resumedActivityName;
    /**
     * Live activities in creation order; every access synchronises on the list itself.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because refreshUser at the end of onCreate reads preferences through
        // this context.
        context = getApplicationContext();
        handler = null;
        resumedActivityName = null;
        synchronized (activities) {
            activities.clear();
        }
        // Registered before any activity starts, so every activity of this process is tracked from
        // its onCreate.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        Fresco.initialize(this);
        ActiveAndroid.initialize(this);
        RongIMClient.init(this);
        // Fresco, ActiveAndroid and the IM client are initialised in every process of the app, but
        // push registration runs only when the current process name equals the package name.
        if (getPackageName().equals(getCurProcessName(this))) {
            try {
                // A failure here is logged and swallowed, so start-up goes on without push.
                MiPushClient.registerPush(this, Config.APP_ID, Config.APP_KEY);
            } catch (Exception e) {
                LogUtil.d(TAG, "xiaomi registerPush failed: " + e);
            }
        }
        refreshUser();
    }

    /**
     * 从保存的登录信息重新读取 usrId / verifyCode / phone / deviceId
     */
    public void refreshUser() {
        // Whatever SharePreferenceUtil returns for a missing key is stored as is; isUserLogin
        // treats null and empty alike through TextUtils.isEmpty.
        usrId = SharePreferenceUtil.getString(context, "usrId");
        verifyCode = SharePreferenceUtil.getString(context, "signPwd");
        phone = SharePreferenceUtil.getString(context, "phone");
        deviceId = SharePreferenceUtil.getString(context, "deviceId");
    }

    /**
     * 是否为已登录的正式用户（非游客）
     */
    public static boolean isUserLogin() {
        // Example: "" gives false, "游客1024" gives false, "10086" gives true.
        return !TextUtils.isEmpty(usrId) && !usrId.startsWith("游客");
    }

    /**
     * 接收推送 SDK 日志文本的 Handler（主线程）
     */
    public static synchronized Handler getHandler() {
        // The method is synchronised so two threads can't each create a handler. The handler is
        // bound to the main looper whatever thread calls this, and it logs msg.obj through
        // String.valueOf, so a null obj is logged as "null".
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    LogUtil.d(TAG, String.valueOf(msg.obj));
                }
            };
        }
        return handler;
    }

    /**
     * 当前进程名
     */
    public static String getCurProcessName(Context context) {
        // Looks up this pid among the running processes. If the service or list is missing, or the
        // pid isn't listed, it falls back to the manifest process name and then to the package
        // name.
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        String name = context.getApplicationInfo().processName;
        return name != null ? name : context.getPackageName();
    }

    /**
     * 最近一个进入前台的 Activity 的完整类名（取不到任务信息时供 CommonUtil.getTopActivity 使用）
     */
    public static String getResumedActivityName() {
        return resumedActivityName;
    }

    /**
     * 退出应用：关闭所有打开的 Activity
     */
    public void exit(Activity activity) {
        // Copies the list under the lock and finishes outside it; finish leads to
        // onActivityDestroyed removing entries from the same list, and the copy keeps the loop
        // independent of those changes.
        List<Activity> open;
        synchronized (activities) {
            open = new ArrayList<>(activities);
        }
        for (Activity a : open) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        // The given activity is finished too, which covers one that isn't in the list; isFinishing
        // skips one the loop already finished.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Static, so it holds no reference to the Application; it touches only the static list and
     * name.
     */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                // Paired with the remove in onActivityDestroyed; an activity recreated on rotation
                // is removed and then added again as a new instance.
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Stores the full class name, e.g. com.selmeren.zerog.activity.FirstLoginActivity.
            resumedActivityName = activity.getClass().getName();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    }
}
