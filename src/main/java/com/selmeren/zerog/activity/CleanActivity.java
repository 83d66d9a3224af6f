/*
 * Wipes the app's local user records and then signs in again as a fresh anonymous user. A button
 * click runs cleanAll on a worker thread. It cancels pending alarms and empties the notification,
 * music, gift and start page tables. It then deletes the fans folder and the cache contents,
 * unsets the push alias and sends a login request with empty credentials. NetWorkCallBack replaces
 * the stored user preferences with the identity in the response, or finishes the activity on
 * failure. When cleanAll returns, message 0 to mHandler swaps the progress dialog for a prompt.
 */
package com.selmeren.zerog.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.api.SystemAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.db.dao.AudioDao;
import com.selmeren.zerog.db.dao.GiftMstDao;
import com.selmeren.zerog.db.dao.NotificationDao;
import com.selmeren.zerog.db.dao.StartPageDao;
import com.selmeren.zerog.db.table.Notification;
import com.selmeren.zerog.model.net.LoginByStartResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.receiver.AlarmsReceiver;
import com.selmeren.zerog.receiver.RemindReceiver;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.utils.TitleBarUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.List;

/**
 * 清除记录
 */
public class CleanActivity extends BaseActivity {
    private static final String TAG = "CleanActivity";
    /**
     * Receives the result of the login request sent by loginByStart; it is created in init, so a
     * clean can only start after onCreate has run.
     */
    private NetWorkCallBack mNetWorkCallBack;
    private TextView validation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        // initview must run first, because init writes into the validation view that initview
        // looks up.
        initview();
        init();
    }

    /**
     * 初始化视图
     */
    public void initview() {
        TitleBarUtils.setTitleText(this, getString(R.string.about_clear_record));
        ImageView back = (ImageView) findViewById(R.id.bar_left_btn);
        back.setVisibility(View.VISIBLE);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        validation = (TextView) findViewById(R.id.clean_validation);


    }


    /**
     * 初始化数据
     */
    private void init() {
        validation.setText(getString(R.string.about_clear_record));
        mNetWorkCallBack = new NetWorkCallBack();
    }

    /**
     * 显示提示消息
     */
    private void showMessage() {
        // The negative listener below is what closes this dialog.
        showPromptDialog("清除成功", getString(R.string.about_clear_record), 1, 3, negative, null);
    }

    /**
     * 点击事件的实现方法
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ckean:
                // The clean touches the database and file system, so it runs on a new thread; the
                // progress dialog stays up until mHandler gets message 0.
                showProgressDialog();
                new Thread() {
                    @Override
                    public void run() {
                        cleanAll();
                        // Sent once cleanAll returns; the dialog change itself is left to mHandler
                        // rather than done on this worker thread.
                        mHandler.sendEmptyMessage(0);
                    }
                }.start();
                break;
            default:
                break;

        }
    }

    /**
     * Built with no Looper argument, so it binds to the thread that creates the activity, the main
     * thread, where dialogs may be changed; message 0 is the only case handled.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    closeProgressDialog();
                    showMessage();
                    break;
            }
        }
    };

    /**
     * 清除所有
     */
    private void cleanAll() {
        // Runs on the worker thread started in onClick; the local stores are emptied before
        // loginByStart asks for a fresh identity.
        cleanNotification();
        cleanMusic();
        cleanGiftMst();
        cleanStartPage();
        // 清除记录
        cleanFile();
        // 进入App时调用的接口
        loginByStart();
    }

    /**
     * 首页清除
     */
    private void cleanStartPage() {
        StartPageDao.deleteAll();
    }

    /**
     * 进入App时调用的接口
     */
    private void loginByStart() {
        try {
            // The alias is removed only when a phone number is held, and it is removed under the
            // user id, not the phone; any exception from the push client is swallowed so the login
            // request below still goes out.
            if (!TextUtils.isEmpty(FansApplication.phone)) {
                MiPushClient.unsetAlias(getContext(), FansApplication.usrId, null);
            }
        } catch (Exception e) {

        }
        // Empty strings are sent in place of credentials; the reply goes to mNetWorkCallBack.
        SystemAPI.getInstance().loginByStart("", "", mNetWorkCallBack, LoginByStartResponse.class);
    }

    /**
     * 清除本地文件和缓存
     */
    private void cleanFile() {
        // 清除本地文件
        cleanFiles();
        // 清除缓存
        cleanCache();
    }

    /**
     * 清除数据库中的闹钟
     */
    private void cleanNotification() {
        // Rows are read before the delete so each item id can cancel its alarm; the delete runs
        // only when the list has at least one entry.
        List<Notification> list_stroke = NotificationDao.selectAllStroke();
        if (list_stroke != null && list_stroke.size() > 0) {
            for (int i = 0; i < list_stroke.size(); i++) {
                Notification notification = list_stroke.get(i);
                cancelAlarm(notification.itemId);
            }
            NotificationDao.deleteAllStroke();
        }

        // Same read, cancel, then delete order for live reminders, which are cancelled through
        // cancelLive.
        List<Notification> list_live = NotificationDao.selectAllLive();
        if (list_live != null && list_live.size() > 0) {
            for (int i = 0; i < list_live.size(); i++) {
                cancelLive(list_live.get(i).itemId);
            }
            NotificationDao.deleteAllLive();
        }
        Log.i(TAG, "闹钟已清理");
    }

    /**
     * 清除数据库中的音乐信息
     */
    private void cleanMusic() {
        AudioDao.deleteAllMusic();
        Log.i(TAG, "音乐表已清理");
    }

    private void cleanGiftMst() {
        GiftMstDao.deleteAllGift();
        Log.i(TAG, "礼物表已清理");
    }

    /**
     * 取消闹钟
     *
     * @param itemId 本地行程表中的items_id
     */
    private void cancelAlarm(String itemId) {
        // AlarmManager.cancel finds the alarm by matching target class, action and request code,
        // so these must equal the ones used when it was scheduled; extras are not part of that
        // match.
        Intent intent = new Intent(this, AlarmsReceiver.class);
        intent.setAction("stroke_broad");
        intent.putExtra("itemId", itemId);
        // itemId needs at least three characters, and its last three must parse as an int or this
        // throws; for example "A1042" gives "042" and request code 42.
        int number = Integer.parseInt(itemId.substring(itemId.length() - 3)); //取itemId的后3个字符作为requestCode
        PendingIntent sender = PendingIntent.getBroadcast(this, number, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * 取消直播闹钟
     *
     * @param liveId 本地提醒表中直播的items_id
     */
    private void cancelLive(String liveId) {
        Intent intent = new Intent(this, RemindReceiver.class);
        intent.setAction("remind_broad");
        // The request code comes from RemindReceiver.requestCode, so it has to equal what that
        // method returned for the same liveId when the reminder was set.
        PendingIntent sender = PendingIntent.getBroadcast(this, RemindReceiver.requestCode(liveId), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * 清除本地文件
     */
    private void cleanFiles() {
        // Only the entry named fans inside the internal files directory is removed; every other
        // file there stays.
        File dir = new File(getFilesDir().getAbsolutePath() + File.separator);
        if (dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                Log.i(TAG, "cleanFiles: " + file.getName());
                if (file.getName().equals("fans")) {
                    // File.delete only removes empty directories, so the innermost entries go
                    // first: for fans/a/b/c.txt, c.txt is deleted, then b, then a, then fans
                    // itself.
                    if (file.exists() && file.isDirectory()) {
                        // 删除fans目录下最多三层的文件和目录
                        for (File sub : file.listFiles()) {
                            if (sub != null && sub.exists() && sub.isDirectory()) {
                                for (File sub1 : sub.listFiles()) {
                                    if (sub1 != null && sub1.exists() && sub1.isDirectory()) {
                                        for (File sub2 : sub1.listFiles()) {
                                            sub2.delete();
                                        }
                                    }
                                    if (sub1 != null) {
                                        sub1.delete();
                                    }
                                }
                            }
                            assert sub != null;
                            sub.delete();
                        }
                    }
                    file.delete();
                }
            }
        }
        Log.i(TAG, "files目录下文件已清理");
    }

    /**
     * 清除缓存
     */
    private void cleanCache() {
        File dir;
        // External cache is cleared only when storage is mounted, and even then
        // getExternalCacheDir can return null.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            dir = getExternalCacheDir();
            if (dir != null) {
                if (dir.exists() && dir.isDirectory()) {
                    for (File file : dir.listFiles()) {
                        deleteRecursive(file);
                    }
                }
            }
        }
        // Internal cache is cleared on every call; in both cases the cache directory itself is
        // kept and only its contents are deleted.
        dir = getCacheDir();
        if (dir != null) {
            if (dir.exists() && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    deleteRecursive(file);
                }
            }
        }
        Log.i(TAG, "cache目录下文件已清理");
    }

    /**
     * Deletes children depth first so each directory is already empty when its own delete runs;
     * listFiles returns null for a plain file, which ends the recursion.
     */
    private void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    private class NetWorkCallBack implements RequestListener {
        @Override
        public void onBegin() {
        }

        @Override
        public void onResponse(Object object) {
            if (object != null && object instanceof LoginByStartResponse) {
                // Old preferences are cleared first so they cannot wipe the values written below;
                // phone and tokenId are stored as empty strings.
                SharePreferenceUtil.clearData();
                LoginByStartResponse loginByStartResponse = (LoginByStartResponse) object;
                SharePreferenceUtil.setValue(getContext(), "usrId", loginByStartResponse.usr_id);
                SharePreferenceUtil.setValue(getContext(), "signPwd", loginByStartResponse.sign_pwd);
                SharePreferenceUtil.setValue(getContext(), "phone", "");
                SharePreferenceUtil.setValue(getContext(), "tokenId", "");
                SharePreferenceUtil.setValue(getContext(), "rongTokenId", loginByStartResponse.rongToken);
                SharePreferenceUtil.setValue(getContext(), "nick", loginByStartResponse.nick);
                SharePreferenceUtil.setValue(getContext(), "user_head_url", loginByStartResponse.picture);
                SharePreferenceUtil.setValue(getContext(), "genders", loginByStartResponse.genders);
                SharePreferenceUtil.setValue(getContext(), "diamond", loginByStartResponse.diamond);
                SharePreferenceUtil.setValue(getContext(), "point_now", loginByStartResponse.point_now);
                SharePreferenceUtil.setValue(getContext(), "point_addup", loginByStartResponse.point_addup);
                ((FansApplication) getApplication()).refreshUser();
                // After the stored user is replaced, the push alias is set to the new usr_id; an
                // exception from the push client is ignored.
                try {
                    MiPushClient.setAlias(getContext(), loginByStartResponse.usr_id, null);
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onFailure(Object message) {
            // A failed login closes the page, with the local data already cleared.
            CleanActivity.this.finish();
        }
    }

    /*
    * 取消提示框
    * */
    private final View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // dialogView is the dialog field inherited from BaseActivity, the one opened by
            // showMessage.
            dialogView.dismiss();
        }
    };


}
