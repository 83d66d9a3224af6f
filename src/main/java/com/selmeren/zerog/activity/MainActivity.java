/*
 * Hosts the main screen. onCreate creates the information, discover and shop fragments once and
 * hands them, the main_tab container id and the RadioGroup to MainTabFragmentAdapter. Other
 * screens steer it through the "state" extra in onNewIntent or the inherited transferFragment.
 * Sticky EventBus events for a push message or a banner link open the matching screen. Back must
 * be pressed twice within three seconds to exit, and each back press and onDestroy store false
 * under "appStart".
 */
package com.selmeren.zerog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.MainTabFragmentAdapter;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.event.AdvertisementEvent;
import com.selmeren.zerog.event.JumpEvent;
import com.selmeren.zerog.fragment.DiscoverFragment;
import com.selmeren.zerog.fragment.InformationFragment;
import com.selmeren.zerog.fragment.ShopFragment;
import com.selmeren.zerog.model.XiaoMiModel;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.xiaomi.MessageReceiver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */


public class MainActivity extends BaseActivity {

    /**
     * Order matters: index 0 must stay the InformationFragment, because transferInfoFragment casts
     * element 0 to that type.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MainTabFragmentAdapter mainTabAdapter = null;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint. It starts at 0,
     * so the first press never exits.
     */
    private long time;

    @Bind(R.id.tab_information)
    RadioButton informationTab;//资讯
    @Bind(R.id.tab_malls)
    RadioButton mallsTab;//商城
    @Bind(R.id.tab_discover)
    RadioButton discoverTab;//发现
    @Bind(R.id.tab_bg)
    RadioGroup mainGroup;

    //资讯位置
    private static final int POSITION_OF_SQUARE = 0;
    //关注位置
    private static final int POSITION_OF_ATTENTION = 7;//办公

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must run before initTab, which uses informationTab and mainGroup; without it
        // those fields would still be null.
        ButterKnife.bind(this);
        initTab();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 小米推送
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(JumpEvent jumpEvent) {
        // Because the subscription is sticky, a JumpEvent posted before this subscriber registers
        // is still delivered on the main thread. Clearing all sticky events afterwards stops it
        // from firing again, but it also drops any other pending sticky event, such as an
        // AdvertisementEvent.
        Log.d("MainActivity", "JumpEvent");
        //小米推送跳转
        doMessage(this, jumpEvent.xiaoMiModel);
        //发送完成后移除jumpEvent
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 轮播图
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AdvertisementEvent advertisementEvent) {
        // Opens ActiveActivity with the event's url as the "url" extra, then clears every sticky
        // event so the same banner does not open it again.
        Log.d("MainActivity", "AdvertisementEvent");
        //轮播图跳转
        Intent intent = new Intent();
        intent.setClass(this, ActiveActivity.class);
        intent.putExtra("url", advertisementEvent.url);
        startActivity(intent);
        //发送完成后移除粘性事件
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 处理启动页传入的跳转
     */
    private void toActiveActivity() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only an intent whose action is the string "SplashActivity" is handled. A url wins over a
        // push model, and each extra is removed after use, so a second call with the same intent
        // does nothing.
        if ("SplashActivity".equals(action)) {
            String url = intent.getStringExtra("url");
            final XiaoMiModel model = intent.getParcelableExtra("param");
            if (url != null) {
                intent.removeExtra("url");
                Intent intent2 = new Intent();
                intent2.setClass(this, ActiveActivity.class);
                intent2.putExtra("url", url);
                startActivity(intent2);
            } else if (model != null) {
                doMessage(this, model);
                intent.removeExtra("param");
                // The same model is also queued on mHander for MessageReceiver.doMessage, so that
                // call runs after this method has returned.
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageReceiver.doMessage(MainActivity.this, model);
                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing "state" extra reads as 0, which matches no case and leaves the screen
            // unchanged. Example: state 2 sets goal 7 on the information fragment and checks its
            // tab.
            int state = intent.getIntExtra("state", 0);
            switch (state) {
                //回到主界面
                case 1:
                    transferInfoFragment(0);
                    break;
                //办公
                case 2:
                    transferInfoFragment(POSITION_OF_ATTENTION);
                    break;
                //回到商城
                case 3:
                    transferShopFragment();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back press clears "appStart", whether or not it exits.
            SharePreferenceUtil.setValue(this, "appStart", false);
            //两次按键间隔小于3秒就退出应用
            if (System.currentTimeMillis() - time < 3000) {
                ((FansApplication) getApplication()).exit(this);
                // Example: presses at 10,000 ms and 12,500 ms are 2,500 ms apart, under 3,000, so
                // the second press exits through FansApplication.exit. A press more than 3 s later
                // only resets time and shows the hint again.
                return false;
            } else {
                time = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity.
            return true;
        }

        // Other keys return false without calling super, so they are reported as not handled.
        return false;
    }

    /**
     * 跳转fragment
     */
    private void transferInfoFragment(int fragNo) {
        // The goal is stored on the fragment before its tab is checked.
        InformationFragment infomationFragment = (InformationFragment) fragmentList.get(0);
        infomationFragment.setGoalFragment(fragNo);
        informationTab.setChecked(true);
    }

    /**
     * 跳转到商城
     */
    private void transferShopFragment() {
        mallsTab.setChecked(true);
    }

    /**
     * 跳转资讯并显示第一个
     */
    @Override
    public void transferFragment() {
        // Keeps the base behaviour, then shows the information tab with goal 0.
        super.transferFragment();
        transferInfoFragment(0);
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        fragmentList.add(new InformationFragment());
        fragmentList.add(new DiscoverFragment());
        fragmentList.add(new ShopFragment());
        // The information tab is checked before the adapter is created and given mainGroup.
        informationTab.setChecked(true);
        mainTabAdapter = new MainTabFragmentAdapter(this, fragmentList, R.id.main_tab, mainGroup);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears "appStart" once more, so the flag is false even when the activity closes without
        // the back key.
        SharePreferenceUtil.setValue(this, "appStart", false);
    }
}
