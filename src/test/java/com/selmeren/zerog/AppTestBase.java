package com.selmeren.zerog;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.MyActivity;
import com.selmeren.zerog.api.COMRestClient;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.db.dao.GiftMstDao;
import com.selmeren.zerog.service.GiftDownload;
import com.selmeren.zerog.service.MusicPlayService;
import com.selmeren.zerog.utils.GiftDownlandUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import io.rong.imlib.RongIMHub;
import server.FansServer;

/**
 * Shared set-up of the app's tests: the replacement server in-process, a clean session, and the
 * app started from its manifest's launcher as a user would start it.
 */
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    public static final String DEVICE_ID = "865000000000001";
    public static final String[] SPLASH_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA};

    /** What the app handed the media player, in order. */
    public static final List<DataSource> PLAYED = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // android-async-http shares one HttpContext among all requests of the app's static client:
        // now and then a request reads another's released connection there and fails with "Connection has been shut
        // down" before it is sent. The library's own retry takes such a request again.
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
        // SharePreferenceUtil keeps its handle in a static that would outlive this test's application.
        Field sp = SharePreferenceUtil.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        // So does GiftDownlandUtil's binder of an earlier test's gift service.
        Field binder = GiftDownlandUtil.class.getDeclaredField("mBinder");
        binder.setAccessible(true);
        binder.set(null, null);
        RongIMHub.reset();
        // EventBus's default instance is static: screens of earlier tests must not take this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        FansServer.start();
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(DEVICE_ID);
        // the media device: every source it is given plays for 3 s (the server's tone)
        PLAYED.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            PLAYED.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        bindable(GiftDownload.class);
        bindable(MusicPlayService.class);
    }

    /** Lets bindService reach a real instance of the service, as Android would create it. */
    private static void bindable(Class<? extends Service> cls) {
        Service service = Robolectric.buildService(cls).create().get();
        Intent intent = new Intent(app(), cls);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app(), cls), service.onBind(intent));
    }

    @After
    public void stopServer() throws InterruptedException {
        FansServer.stop();
        // Requests still under way fail now: their callbacks run here, on this test's screens, and not at the next
        // test's start, before Robolectric has set up its application.
        long deadline = System.currentTimeMillis() + 5000;
        while ((busy(AsyncTask.THREAD_POOL_EXECUTOR) || busy(COMRestClient.getIntance().getThreadPool()))
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy(Executor pool) {
        ThreadPoolExecutor p = (ThreadPoolExecutor) pool;
        return p.getActiveCount() > 0 || !p.getQueue().isEmpty();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper while background threads (network, downloads) work, until cond holds. */
    public static void waitFor(Callable<Boolean> cond) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!cond.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in with an SMS code on the app's login screen, as a user would. */
    public static void loginWithSms(MyActivity my, String phone) {
        ((EditText) my.findViewById(R.id.register_phone)).setText(phone);
        my.findViewById(R.id.register_send).performClick();
        waitFor(() -> FansServer.state().smsCodes.containsKey(phone));
        // the screen keeps the code the server answered: let that reply come back first
        settle();
        ((EditText) my.findViewById(R.id.register_verification)).setText(FansServer.state().smsCodes.get(phone));
        my.findViewById(R.id.register_btn).performClick();
        waitFor(() -> phone.equals(FansApplication.phone));
    }

    /** Makes a DiscoverAPI call as the app makes it and returns the reply's data once it is back. */
    public static JSONObject discoverReply(Consumer<DiscoverAPI.ClientCallBack> call) {
        final JSONObject[] back = new JSONObject[1];
        call.accept(new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                back[0] = (JSONObject) jsonObj;
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
        waitFor(() -> back[0] != null);
        return back[0];
    }

    /** Runs the main looper until the server has had no new request for 300 ms. */
    public static void settle() {
        final int[] seen = {-1};
        final long[] since = {0};
        waitFor(() -> {
            int n = FansServer.state().log.size();
            if (n != seen[0]) {
                seen[0] = n;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 300;
        });
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The next activity the app started, waiting for it while background work goes on; the system's
     * permission dialog, which grantRequestedPermissions answers, is passed over.
     */
    public static Intent nextStarted() {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = startedNow()) != null);
        return found[0];
    }

    /** The next activity the app has started, the system's permission dialog passed over; null if none yet. */
    private static Intent startedNow() {
        Intent started = shadowOf(app()).getNextStartedActivity();
        return started == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction()) ? null : started;
    }

    /** Builds and shows the activity an intent of the app names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        return (T) controller(intent).get();
    }

    /** Builds and shows the activity an intent of the app names, keeping its lifecycle controller. */
    public static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the launcher activity, grants its permission request as a user would, and follows the
     * app (key exchange, guest login, gift sync, 3 s splash) to MainActivity.
     */
    public static MainActivity launchToMain() {
        return launchToMain(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The same from a given launch intent (a notification's, say). */
    public static MainActivity launchToMain(Intent launch) {
        ActivityController<? extends Activity> splash = controller(launch);
        Intent next = followSplash(splash);
        // MainActivity covers the splash, which Android pauses and stops
        splash.pause();
        MainActivity main = open(next);
        splash.stop();
        return main;
    }

    /** Grants the splash's permission request and follows it to its start of MainActivity, whose intent it returns. */
    public static Intent followSplash(ActivityController<? extends Activity> splash) {
        grantRequestedPermissions(splash.get());
        waitFor(() -> !SharePreferenceUtil.getString(app(), "usrId").isEmpty());
        idleFor(3000);
        // the splash's 3 s count from the login's reply: the clock goes on until the splash opens MainActivity
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            if ((started[0] = startedNow()) != null) {
                return true;
            }
            idleFor(100);
            return false;
        });
        // the gift sync the login started is part of the start: the rooms' gift panels list what it stored
        waitFor(() -> GiftMstDao.getAllGiftFile().size() == FansServer.state().gifts.size());
        return started[0];
    }

    /** Answers the activity's last permission request with "allow", as the system dialog would. */
    public static void grantRequestedPermissions(Activity activity) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(app()).grantPermissions(asked);
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(
                shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
    }
}
