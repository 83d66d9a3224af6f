/*
 * Shows the user's profile page: nickname, gender, birthday and ID-number rows, diamond and point
 * counts, an experience bar, a scrolling badge strip and an avatar that can be replaced. onCreate
 * binds the views and builds the rows, and onStart/onRestart request fan data. A single
 * NetWorkCallBack turns each response into UI: FansDataResponse goes to initData,
 * LoginByStartResponse rewrites the stored session values after logout, and BasicResponse follows
 * an avatar upload. Actions that need an account first send a user whose FansApplication.phone is
 * empty to MyActivity. Changing the avatar chains camera or gallery, then a crop screen, then a
 * Base64 upload, and each step returns through onActivityResult by its request code.
 */
package com.selmeren.zerog.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.api.CommonUtil;
import com.selmeren.zerog.api.SystemAPI;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.config.Config;
import com.selmeren.zerog.model.BadgeModel;
import com.selmeren.zerog.model.net.BasicResponse;
import com.selmeren.zerog.model.net.FansDataResponse;
import com.selmeren.zerog.model.net.LoginByStartResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.LoadImages.FileUtil;
import com.selmeren.zerog.utils.LogUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.DialogView;
import com.selmeren.zerog.view.RoundImageView;
import com.selmeren.zerog.view.SelectPicPopupWindow;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息页面
 */
public class PerInfoActivity extends BaseActivity {

    private static final String TAG = "PerInfoActivity";
    private static final int REQUEST_STATUS_CODE = 128;

    /**
     * The request codes 0, 1, 2, 100 and 1000 (LOGIN_REQUEST_CODE) are all distinct, so
     * onActivityResult can tell which launched screen returned.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESIZE_REQUEST_CODE = 2;
    private static final int EDIT_INFO = 100;

    /**
     * Recreated on every popupDialog call; itemsOnClick dismisses it, so it is always set before
     * one of its buttons can fire.
     */
    SelectPicPopupWindow menuWindow;

    @Bind(R.id.bar_left_btn)
    ImageView backBtn;

    @Bind(R.id.bar_left_text)
    TextView mTextView;

    @Bind(R.id.tv_head)
    TextView title;

    @Bind(R.id.headerImageView)
    SimpleDraweeView headerImageView; // 头像

    @Bind(R.id.diamondNumText)
    TextView diamondNumText; // 钻石

    @Bind(R.id.scoreTextView)
    TextView scoreTextView; // 积分

    @Bind(R.id.collectImageView)
    ImageView collectImageView; // 收藏

    @Bind(R.id.rechargeImageView)
    ImageView rechargeImageView; // 充值

    @Bind(R.id.aboutImageView)
    ImageView aboutImageView; // 关于

    @Bind(R.id.logoutBtn)
    ImageView logoutBtn; //注销登录

    @Bind(R.id.loginBtn)
    ImageView loginBtn;//前往登录

    @Bind(R.id.medalScrollView)
    HorizontalScrollView medalScrollView; // 勋章

    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @Bind(R.id.leftIconLayout)
    RelativeLayout leftIconLayout;

    @Bind(R.id.rightIconLayout)
    RelativeLayout rightIconLayout;

    @Bind(R.id.experienceProgressBar)
    ProgressBar experienceProgressBar; // 等级
    @Bind(R.id.point_now_text)
    TextView pointNowText; // 累计积分
    @Bind(R.id.point_next_text)
    TextView pointNextText;// 升级上限

    @Bind(R.id.back_layout)
    RelativeLayout backLayout;

    @Bind(R.id.nickLayout)
    LinearLayout nickLayout;

    @Bind(R.id.sexLayout)
    LinearLayout sexLayout;

    @Bind(R.id.birthLayout)
    LinearLayout birthLayout;

    @Bind(R.id.identificationLayout)
    LinearLayout identificationLayout;

    /**
     * contentList, titleList and layoutList are parallel: index 0 is nickname, 1 gender, 2
     * birthday and 3 ID number. refreshLayout reads all three at the same index, so each list must
     * hold at least as many entries as layoutList.
     */
    List<String> contentList = new ArrayList<>();

    List<String> titleList = new ArrayList<>();

    List<LinearLayout> layoutList = new ArrayList<>();

    /**
     * Fixed file name in the external storage root; the camera writes to it, and the crop step
     * reads it back through getImageUri.
     */
    private static final String IMAGE_FILE_NAME = "fensi.jpg";
    private static final int LOGIN_REQUEST_CODE = 1000;
    /**
     * Set to true in onActivityResult after any successful result. onStart and onRestart skip
     * setInitInfo while it is true and then reset it to false.
     */
    public boolean isRefreshUI = false;
    /**
     * Pixel width of one badge item. It stays 0 until initData measures the first badge and is
     * never recomputed afterwards. The arrow buttons use it both as the scroll distance and as the
     * timer length in milliseconds.
     */
    int medalViewWidth = 0;
    /**
     * One listener shared by every request on this page; its onResponse chooses what to do from
     * the class of the response.
     */
    private NetWorkCallBack mNetWorkCallBack;

    /**
     * Directory named mine, created in onCreate, where CommonUtil looks up and stores badge images
     * together with each badge number.
     */
    public File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView, because inflating the layout creates
        // the SimpleDraweeView avatar, which depends on it.
        Fresco.initialize(this);
        setContentView(R.layout.activity_perinfo);
        // Binding comes after setContentView so the views exist, and initLayout below reads the
        // bound fields.
        ButterKnife.bind(this);
        mNetWorkCallBack = new NetWorkCallBack();
        file = FileUtil.getFile(this, "mine");
        // Creates the badge cache directory, including any missing parents, when it does not exist
        // yet.
        if (!file.exists()) {
            file.mkdirs();
        }
        initLayout();
    }

    @Override
    protected void onStart() {
        Log.i("NEC", "PerInfoActivity onStart");
        super.onStart();
        // The first start after onCreate always fetches data, since isRefreshUI starts out false.
        if (!isRefreshUI) {
            setInitInfo();
        }
        isRefreshUI = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart before onStart, and onRestart resets the flag. onStart therefore
        // still runs setInitInfo on every restart, and when the flag was already false both
        // methods request the data.
        if (!isRefreshUI) {
            setInitInfo();
        }
        isRefreshUI = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the login/logout button follows any change to
        // FansApplication.phone made while the page was away.
        refreshLoginBtn();
    }

    private void setImageViewOnClick() {
        rechargeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone means no account is signed in. The user goes to MyActivity
                // instead, and a successful return reloads the data through LOGIN_REQUEST_CODE.
                if (TextUtils.isEmpty(FansApplication.phone)) {
                    startMyActivity();
                } else {
                    Intent intent = new Intent(PerInfoActivity.this, RechargeActivity.class);
                    startActivity(intent);
                }
            }
        });

        aboutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PerInfoActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        collectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(FansApplication.phone)) {
                    startMyActivity();
                } else {
                    dismissPromptDialog();
                    // Both dialog buttons reopen MainActivity in a new task and close this page;
                    // they differ only in the state extra, 2 or 3.
                    dialogView = new DialogView(PerInfoActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PerInfoActivity.this,
                                    MainActivity.class);
                            intent.putExtra("state", 2);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PerInfoActivity.this,
                                    MainActivity.class);
                            intent.putExtra("state", 3);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });

                    LayoutInflater inflater = LayoutInflater.from(PerInfoActivity.this);
                    // A fresh, unattached copy of this page's layout is inflated only to serve as
                    // the parent argument of showAtLocation.
                    View mainActivity = inflater.inflate(R.layout.activity_perinfo, null);
                    dialogView.showAtLocation(mainActivity, Gravity.CENTER, 0, 0);
                }

            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyActivity();
            }
        });
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure to clear the push alias is swallowed, so the request below is sent in
                // every case.
                try {
                    if (!TextUtils.isEmpty(FansApplication.phone)) {
                        MiPushClient.unsetAlias(getContext(), FansApplication.usrId, null);
                    }
                } catch (Exception e) {
                }
                // Calls loginByStart with empty strings. The LoginByStartResponse that comes back
                // is handled in NetWorkCallBack.onResponse, which stores the new session and
                // reloads the page.
                SystemAPI.getInstance().loginByStart("", "", mNetWorkCallBack, LoginByStartResponse.class);
            }
        });
    }

    private void startMyActivity() {
        Intent intent = new Intent(this, MyActivity.class);
        // With LOGIN_REQUEST_CODE, onActivityResult calls setInitInfo when MyActivity returns
        // RESULT_OK.
        startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }


    /**
     * 请求粉丝数据并刷新界面
     */
    public void setInitInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("usrId", FansApplication.usrId);
        map.put("signPwd", FansApplication.verifyCode);
        map.put("frmId", "5.2");
        map.put("termCat", Config.TERMINATED_TYPE);
        map.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
        map.put("deviceId", FansApplication.deviceId);
        // The result reaches mNetWorkCallBack.onResponse, which passes a FansDataResponse on to
        // initData.
        UserAPI.getInstance().getFansData(mNetWorkCallBack, FansDataResponse.class);
    }


    private void initLayout() {
        Log.i("NEC", "perInfo initLayout");
        title.setText(getString(R.string.my_info));
        title.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Four empty placeholders let refreshLayout fill every row before any data has loaded.
        contentList.add("");
        contentList.add("");
        contentList.add("");
        contentList.add("");

        titleList.add("昵称");
        titleList.add("性别");
        titleList.add("生日");
        titleList.add("身份证");

        layoutList.add(nickLayout);
        layoutList.add(sexLayout);
        layoutList.add(birthLayout);
        layoutList.add(identificationLayout);

        // Progress is a percentage from 0 to 100; initData computes it from accumulated points and
        // next-level points.
        experienceProgressBar.setMax(100);
        experienceProgressBar.setProgress(0);

        // Shows the default avatar until initData picks one from the response.
        Picasso.with(this)//
                .load(R.drawable.head_default)//
                .into(headerImageView);

        setImageViewOnClick();
        // Called only after the three lists are filled, because it indexes them by row.
        refreshLayout();
    }

    /**
     * 刷新各信息条目
     */
    private void refreshLayout() {

        // Each row layout contains views with the ids contentTextView and titleTextView. Looking
        // them up inside that row returns that row's own widgets.
        for (int i = 0; i < layoutList.size(); i++) {
            LinearLayout layout = layoutList.get(i);
            RelativeLayout listLayout = (RelativeLayout) layout.findViewById(R.id.listLayout);
            TextView contentTextView = (TextView) layout.findViewById(R.id.contentTextView);
            TextView titleTextView = (TextView) layout.findViewById(R.id.titleTextView);
            contentTextView.setText(contentList.get(i));
            titleTextView.setText(titleList.get(i));

            // Copied into a final local so each listener keeps its own row index; that 0 to 3
            // value becomes the status extra for InfoEditActivity.
            final int position = i;
            //给LinearLayout注册监听器
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(FansApplication.phone)) {
                        startMyActivity();
                    } else {
                        doAfterClickView(position);
                    }
                }
            });
        }
    }


    /**
     * 用粉丝数据刷新界面
     *
     * @param fansInfo
     */
    private void initData(FansDataResponse fansInfo) {
        String nick = fansInfo.nick; // 昵称
        String genders = fansInfo.genders; // 性别
        String birthday = fansInfo.birthday; // 生日
        String identification = fansInfo.identification; // 身份证

        String userType = fansInfo.usr_type; // 用户类型
        String diamond = fansInfo.diamond; // 钻石
        String point_now = fansInfo.point_now; // 当前积分
        String point_next = fansInfo.point_next; // 升级所需积分
        String point_addup = fansInfo.point_addup; // 累计积分

        // Gender codes 0, 1 and 2 become the secret, male and female strings; any other value is
        // shown unchanged.
        if ("0".equals(genders)) {
            genders = getString(R.string.secret_sex);
        }
        if ("1".equals(genders)) {
            genders = getString(R.string.male_sex);
        }
        if ("2".equals(genders)) {
            genders = getString(R.string.female_sex);
        }
        // An 18-character ID keeps its first 6 and last 5 characters and replaces the 7 between
        // them with asterisks; for example, ABCDEFGHIJKLMNOPQR becomes ABCDEF*******NOPQR. IDs of
        // other lengths are shown as received.
        if (identification.length() == 18) {
            identification = identification.substring(0, 6) + "*******"
                    + identification.substring(13, 18);
        }

        // Replaces all four entries in row order before refreshLayout redraws them.
        contentList.clear();
        contentList.add(nick);
        contentList.add(genders);
        contentList.add(birthday);
        contentList.add(identification);
        refreshLayout();

        String pictureUrl = fansInfo.picture;
        Log.i("NEC", "perInfo  userType = " + userType);
        // Only user type 1 gets a personal avatar: the uploaded picture if there is one, otherwise
        // a gender default, where secret and female both use the female image. Every other type
        // shows the default head.
        if (userType.equals("1")) {

            if (TextUtils.isEmpty(pictureUrl)) {
                // genders holds the display string at this point, so it is compared with the
                // resource strings rather than the codes.
                if (genders.equals(getString(R.string.secret_sex)) || genders.equals(getString(R.string.female_sex))) {
                    Picasso.with(this)//
                            .load(R.drawable.head_femal)//
                            .into(headerImageView);
                } else {
                    Picasso.with(this)//
                            .load(R.drawable.head_male)//
                            .into(headerImageView);
                }

            } else {

                Picasso.with(this)//
                        .load(pictureUrl)//
                        .into(headerImageView);
            }
        } else {

            Picasso.with(this)//
                    .load(R.drawable.head_default)
                    .into(headerImageView);
        }

        // Changing the avatar needs an account; a signed-in user gets the photo-source menu from
        // popupDialog.
        headerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(FansApplication.phone)) {
                    startMyActivity();
                } else {
                    //头像导航
                    popupDialog();
                }
            }
        });
        diamondNumText.setText(diamond);
        scoreTextView.setText(point_now);

        // A null badge list is treated as empty, so the visibility check and the loop below need
        // no null test.
        List<BadgeModel> lstBadge = new ArrayList<BadgeModel>();

        if (fansInfo.lstBadge != null) {
            lstBadge = fansInfo.lstBadge;
        }

        if (lstBadge.size() == 0) {

            // INVISIBLE rather than GONE keeps the space of the badge area in the layout.
            relativeLayout.setVisibility(View.INVISIBLE);

        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            leftIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("NEC", "leftIconLayout onclick");
                    medalScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs for medalViewWidth milliseconds with a 1 ms interval, moving
                            // the strip 1 pixel per tick, and onFinish then scrolls one further
                            // item width. With a 120-pixel item that is up to 120 one-pixel steps
                            // plus a final 120-pixel jump.
                            CountDownTimer countDownTimer = new CountDownTimer(medalViewWidth, 1) {

                                @Override
                                public void onTick(long l) {

                                    medalScrollView.scrollBy(1, 0);
                                }

                                @Override
                                public void onFinish() {

                                    medalScrollView.scrollBy(medalViewWidth, 0);
                                }
                            };
                            countDownTimer.start();
                        }
                    });

                }
            });

            // Mirrors the left arrow with negative offsets, scrolling the strip back toward its
            // start.
            rightIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("NEC", "rightIconLayout onclick");
                    medalScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            CountDownTimer countDownTimer = new CountDownTimer(medalViewWidth, 1) {

                                @Override
                                public void onTick(long l) {

                                    medalScrollView.scrollBy(-1, 0);
                                }

                                @Override
                                public void onFinish() {

                                    medalScrollView.scrollBy(0 - medalViewWidth, 0);
                                }
                            };
                            countDownTimer.start();
                        }
                    });

                }
            });
        }


        LayoutInflater flater = LayoutInflater.from(this);

        // A new row is built on each call. medalScrollView is emptied first because a
        // HorizontalScrollView accepts only one direct child.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        medalScrollView.removeAllViews();
        for (int i = 0; i < lstBadge.size(); i++) {
            BadgeModel badgeModel = lstBadge.get(i);
            View view = flater.inflate(R.layout.item_medal, null);
            String badge_name = "";
            String badge_img = "";
            String badge_no = "";
            // Missing badge fields fall back to empty strings, so the checks below never see null.
            if (badgeModel.badge_name != null) {
                badge_name = badgeModel.badge_name;
            }
            if (badgeModel.badge_img != null) {
                badge_img = badgeModel.badge_img;
            }
            if (badgeModel.badge_no != null) {
                badge_no = badgeModel.badge_no;
            }
            RoundImageView medalImage = (RoundImageView) view.findViewById(R.id.medalImage);

            // A task is created for every badge but executed only when no cached file exists; an
            // AsyncTask instance can run only once.
            MedalAsyncTask medalAsyncTask = new MedalAsyncTask(this, medalImage, badge_no);

            if (!TextUtils.isEmpty(badge_img)) {
                // A badge image already saved in the cache directory is loaded from disk.
                // Otherwise it is downloaded in the background and shown when the download ends.
                File localFile = CommonUtil.formatFile(badge_img, file, badge_no);
                if (localFile.exists()) {
                    Picasso.with(this)
                            .load(localFile)
                            .into(medalImage);
                } else {
                    medalAsyncTask.execute(badge_img);
                }
            }

            layout.addView(view);

            // Only the first badge is measured, with unspecified specs so it reports its natural
            // width; every item is then treated as having that width.
            if (medalViewWidth == 0) {
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                view.measure(w, h);
                medalViewWidth = view.getMeasuredWidth();
            }

        }

        medalScrollView.addView(layout);


        pointNextText.setText(point_next);

        pointNowText.setText(point_addup);

        int nextPoint = 0;
        int addUpPoint = 0;

        if (!TextUtils.isEmpty(point_next)) {
            nextPoint = Integer.valueOf(point_next);
        }

        if (!TextUtils.isEmpty(point_addup)) {
            addUpPoint = Integer.valueOf(point_addup);
        }

        // With 150 accumulated points and 600 needed, progress is 150*100/600 = 25. When
        // next-level points are zero or empty, the bar stays at 0 and no division happens.
        if (nextPoint != 0) {

            experienceProgressBar.setProgress((addUpPoint * 100) / nextPoint);
        } else {

            experienceProgressBar.setProgress(0);
        }
    }

    /**
     * status is the row index 0 to 3 passed from refreshLayout. A RESULT_OK return that carries
     * data goes to refreshLayout(Intent) through EDIT_INFO.
     */
    public void doAfterClickView(int status) {

        Intent intent = new Intent(this, InfoEditActivity.class);
        intent.putExtra("status", status);
        this.startActivityForResult(intent, EDIT_INFO);
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // 执行拍照前，应该先判断SD卡是否存在
        if (isSdcardExisting()) {
            // The camera writes the full picture to getImageUri(), and onActivityResult then sends
            // that same URI to the crop step.
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
            intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(intentFromCapture,
                    CAMERA_REQUEST_CODE);
        } else {
            Toast.makeText(getContext(), "请插入sd卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exactly one of the two buttons is visible: login when the phone is empty, logout otherwise.
     */
    private void refreshLoginBtn() {
        if (TextUtils.isEmpty(FansApplication.phone)) {
            loginBtn.setVisibility(View.VISIBLE);
            logoutBtn.setVisibility(View.GONE);
        } else {
            loginBtn.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Storage counts as usable only in the MEDIA_MOUNTED state; a read-only mount or any other
     * state returns false.
     */
    private boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 调用系统的裁剪功能
     *
     * @param uri
     */
    public void resizeImage(Uri uri) {
        // Asks a crop activity for a square 150 by 150 result, returned inline as a bitmap in the
        // data extra; showResizeImage reads it on RESIZE_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");

        // From KitKat on, a picked content URI is turned into a file URI whenever CommonUtil can
        // resolve a path for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A uri that gives no path is passed on as it is.
            String path = CommonUtil.getPath(this, uri);
            intent.setDataAndType(path == null ? uri : Uri.fromFile(new File(path)), "image/*");

        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }

    /**
     * 上传裁剪后的头像
     *
     * @param picdata
     */
    private void showResizeImage(Intent picdata) {

        // Without extras no bitmap came back, and nothing is uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {

            Bitmap photo = extras.getParcelable("data");
            // The cropped bitmap is Base64 encoded and uploaded. NetWorkCallBack only logs the
            // BasicResponse, so this method does not change the avatar shown on the page.
            String head = CommonUtil.bitmapToBase64(photo);

            UserAPI.getInstance().saveFansPicture(head, mNetWorkCallBack, BasicResponse.class);

        }
    }

    /**
     * Returns the same path on every call, so the capture and crop steps refer to one file, and
     * each new photo overwrites the last.
     */
    private Uri getImageUri() {
        return Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), IMAGE_FILE_NAME));
    }


    //弹出选择头像来源的窗口
    public void popupDialog() {
        // itemsOnClick handles the window's two buttons and dismisses the window before acting.
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        LayoutInflater inflater = LayoutInflater.from(this);
        View mainActivity = inflater.inflate(R.layout.activity_perinfo, null);
        menuWindow.showAtLocation(mainActivity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onClick(View v) {
            // Dismissed first, so the menu is gone before the camera or the picker opens.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    /* 拍照 */
                    takePhoto();
                    break;
                case R.id.btn_pick_photo:
                    /* 选择本地照片 作用：选择本地图片*/
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, IMAGE_REQUEST_CODE);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 其他页面返回时所执行的函数体
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("NEC", "PerInfoActivity onActivityResult");
        Log.i("NEC", "requestCode = " + requestCode);
        Log.i("NEC", "resultCode = " + resultCode);
        // Cancelled or failed results skip the whole switch and leave isRefreshUI unchanged; any
        // success sets the flag before dispatching.
        if (resultCode == RESULT_OK) {   //此处的 RESULT_OK 是系统自定义得一个常量

            isRefreshUI = true;

            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // A picked image goes to cropping rather than straight to upload.
                    resizeImage(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    // Storage is checked again, since the photo was saved to external storage,
                    // which may no longer be mounted.
                    if (isSdcardExisting()) {
                        resizeImage(getImageUri());
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case RESIZE_REQUEST_CODE:
                    Log.d(TAG, "data" + data);
                    if (data != null) {
                        showResizeImage(data);
                    }
                    break;
                case EDIT_INFO:
                    if (data != null) {
                        refreshLayout(data);
                    }
                    break;
                case LOGIN_REQUEST_CODE:
                    // After a successful login the profile is fetched again for the new account.
                    setInitInfo();
                    break;
                default:
                    break;
            }
        }
        // super is called for every result, including results that are not OK.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 本地刷新
     *
     * @param data
     */
    private void refreshLayout(Intent data) {

        // Expects the extras nick, birthday, genders and identification from InfoEditActivity's
        // result; genders must be present, since it is compared directly.
        String nick = data.getExtras().getString("nick");
        String birthday = data.getExtras().getString("birthday");
        String genders = data.getExtras().getString("genders");
        String identification = data.getExtras().getString("identification");

        // Applies the same gender code mapping as initData.
        if (genders.equals("0")) {
            genders = getString(R.string.secret_sex);
        } else if (genders.equals("1")) {
            genders = getString(R.string.male_sex);
        } else if (genders.equals("2")) {
            genders = getString(R.string.female_sex);
        }

        // Updates only the text rows, locally, without a network request.
        contentList.clear();
        contentList.add(nick);
        contentList.add(genders);
        contentList.add(birthday);
        contentList.add(identification);
        refreshLayout();
    }


    /**
     * 图片剪裁
     *
     * @param bitmap
     * @return
     */
    public static Bitmap imageCrop(Bitmap bitmap) {//剪裁方形图形
        // The offsets centre a square on the longer side: a 300 by 200 bitmap gives retX 50 and
        // retY 0. The copy is always 100 by 100 pixels from that corner, and createBitmap requires
        // retX + 100 and retY + 100 to fit inside the bitmap.
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int retX = w > h ? (w - h) / 2 : 0;//基于原图，取正方形左上角x坐标
        int retY = w > h ? 0 : (h - w) / 2;
        return Bitmap.createBitmap(bitmap, retX, retY, 100, 100, null, false);
    }

    /**
     * Save Bitmap to a file.保存图片到SD卡。
     *
     * @param path
     * @param photoName
     * @param photoBitmap
     */
    public static void savePhotoToSDCard(String path, String photoName,
                                         Bitmap photoBitmap) {

        // Nothing is written unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(path, photoName);
            FileOutputStream fileOutputStream = null;
            try {
                // Opening the stream creates or truncates the file, so a null bitmap leaves an
                // empty file behind.
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    // PNG is lossless, so the quality value of 100 does not change its output;
                    // flush runs only when compression succeeded.
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // A failed write deletes the partial file.
                photoFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                // Once opened, the stream is closed on every path.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 设置异步加载图片
    class MedalAsyncTask extends AsyncTask {
        public Context mContext;
        public ImageView medalImageView;
        public String mBadgeNo;

        public MedalAsyncTask(Context mContext, ImageView medalImageView, String badgeNo) {
            this.mContext = mContext;
            this.medalImageView = medalImageView;
            mBadgeNo = badgeNo;
        }


        @Override
        protected Object doInBackground(Object... params) {
            Uri uri = null;
            try {
                // params[0] is the badge image URL. Any failure is caught and returns null, which
                // onPostExecute ignores.
                uri = CommonUtil.getImageURI(String.valueOf(params[0]), file, mBadgeNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return uri;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o == null) {
                return;
            }
            // The result goes back through its string form before Picasso loads it.
            Uri uri = Uri.parse(String.valueOf(o));
            if (!TextUtils.isEmpty(String.valueOf(uri))) {
                Picasso.with(PerInfoActivity.this).load(uri).into(medalImageView);
            }

        }
    }

    /**
     * Handles the results of all three request types, telling them apart by class; a failure only
     * closes the progress dialog.
     */
    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {
            showProgressDialog();
        }

        @Override
        public void onResponse(Object object) {
            closeProgressDialog();

            if (object != null && object instanceof LoginByStartResponse) {
                LoginByStartResponse basicResponse = (LoginByStartResponse) object;
                try {
                    // Moves the push alias from the stored user id to the newly issued one; errors
                    // are swallowed so the session is still saved.
                    MiPushClient.unsetAlias(getContext(), SharePreferenceUtil.getString(getContext(), "usrId"), null);
                    MiPushClient.setAlias(getContext(), basicResponse.usr_id, null);
                } catch (Exception e) {
                }

                // All stored values are cleared before the new session is written, with an empty
                // phone and tokenId.
                SharePreferenceUtil.clearData();
                Log.i("NEC rongyun", " login");

                SharePreferenceUtil.setValue(getContext(), "usrId", basicResponse.usr_id);
                SharePreferenceUtil.setValue(getContext(), "signPwd", basicResponse.sign_pwd);
                SharePreferenceUtil.setValue(getContext(), "phone", "");
                SharePreferenceUtil.setValue(getContext(), "tokenId", "");
                SharePreferenceUtil.setValue(getContext(), "rongTokenId", basicResponse.rongToken);
                SharePreferenceUtil.setValue(getContext(), "nick", basicResponse.nick);
                SharePreferenceUtil.setValue(getContext(), "user_head_url", basicResponse.picture);
                SharePreferenceUtil.setValue(getContext(), "user_type_update", true);
                SharePreferenceUtil.setValue(getContext(), "genders", basicResponse.genders);
                SharePreferenceUtil.setValue(getContext(), "diamond", basicResponse.diamond);
                SharePreferenceUtil.setValue(getContext(), "point_now", basicResponse.point_now);
                SharePreferenceUtil.setValue(getContext(), "point_addup", basicResponse.point_addup);
                ((FansApplication) getApplication()).refreshUser();
                // The page then reloads data for the new user id and resets the login/logout
                // buttons.
                setInitInfo();
                refreshLoginBtn();
            } else if (object != null && object instanceof FansDataResponse) {
                FansDataResponse fansDataResponse = (FansDataResponse) object;
                initData(fansDataResponse);
            } else if (object != null && object instanceof BasicResponse) {
                LogUtil.d("PerInfoActivity", "保存成功");
            }
        }

        @Override
        public void onFailure(Object o) {
            // Only closes the progress dialog; the page keeps showing whatever it showed before.
            closeProgressDialog();
        }
    }

}
