/*
 * Logs a user in with a phone number and an SMS verification code. Sending a code checks the
 * phone, starts a 60-second countdown on the send button through handler and runnable, and asks
 * UserAPI for a code. The shared NetWorkCallBack stores the returned code and only then enables
 * the login button. Login compares the typed code with the stored one before calling
 * UserAPI.login. A LoginResponse is saved to shared preferences, moves the push alias to the phone
 * and closes the screen, after an optional bonus-points dialog; a failure resets the countdown.
 */
package com.selmeren.zerog.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.net.FailMessage;
import com.selmeren.zerog.model.net.LoginResponse;
import com.selmeren.zerog.model.net.VerificationResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.AppUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.DialogView;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 登陆
 */
public class MyActivity extends BaseActivity {

    @Bind(R.id.register_phone)
    EditText evPhone;
    @Bind(R.id.register_verification)
    EditText evPassword;
    @Bind(R.id.register_btn)
    Button btnLogin;
    @Bind(R.id.register_send)
    Button btnVerify;
    @Bind(R.id.login_cha)
    ImageView cha;
    @Bind(R.id.tv_button_useragreement)
    TextView tvAgreement;

    /**
     * 获取验证码时间
     */
    private int mTimeCount = 0;
    /**
     * 网络请求回调
     */
    private NetWorkCallBack mNetWorkCallBack;
    /**
     * 验证码
     */
    private String mVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化页面
     */
    private void init() {
        // Each input hides the soft keyboard when it loses focus. btnOnClick clears both focuses
        // first, so tapping any bound button closes the keyboard.
        evPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideSoftInput(evPhone);
                }
            }
        });
        evPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideSoftInput(evPassword);
                }
            }
        });
        // The callback exists before any request can be sent; getVerification and register both
        // pass it to UserAPI.
        mNetWorkCallBack = new NetWorkCallBack();
        evPhone.requestFocus();
        //置灰登录
        btnLogin.setEnabled(false);
        // Login stays disabled and gray until a VerificationResponse arrives in
        // NetWorkCallBack.onResponse.
        btnLogin.setBackgroundResource(R.drawable.shape_hint_gray_bt);
        LinearLayout rl = (LinearLayout) findViewById(R.id.my_root);
        // Keeps the login button visible above the keyboard by scrolling the my_root layout.
        controlKeyboardLayout(rl, btnLogin);

        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // Opens UserAgreementActivity when the underlined text is tapped.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 界面自适应
     *
     * @param root       最外层布局，需要调整的布局
     * @param scrollToView 被键盘遮挡的scrollToView，滚动root,使scrollToView在root可视区域的底部
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Runs on every layout pass of root, so the scroll follows the keyboard as it opens and
        // closes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Hidden height is the root view's full height minus the bottom of the visible
                // frame, minus the navigation bar. Example: a 1920 px root, a visible bottom of
                // 1100 and a 120 px bar give 700, which is above the 100 px threshold, so the
                // keyboard counts as shown.
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom - getNavigationBarHeight();
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    // The scroll amount is how far the button's bottom edge lies below the visible
                    // bottom. Example: a button top at 1000, height 150 and a visible bottom of
                    // 1100 scroll root by 50 px. If the button already sits above that edge, the
                    // value is negative.
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * 获取虚拟功能键高度
     */
    private int getNavigationBarHeight() {
        // Looks up the platform dimension navigation_bar_height in pixels, so the bar is not
        // counted as keyboard.
        Resources res = getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    @OnClick({R.id.register_send, R.id.register_btn, R.id.login_cha})
    public void btnOnClick(View view) {
        //隐藏输入框
        Log.d("NEC", "btnOnClick");
        // Clearing focus fires the focus listeners set in init, which hide the keyboard before the
        // click is handled.
        evPhone.clearFocus();
        evPassword.clearFocus();
        // The close view finishes the activity, send requests a code, and login runs register.
        switch (view.getId()) {
            case R.id.login_cha:
                finish();
                break;
            case R.id.register_send:
                getVerification(view);
                break;
            case R.id.register_btn:
                register();
                break;
            default:
                Log.e("NEC", "btnOnClick do nothing!");
                break;
        }
    }

    /**
     * 校验验证码并登录
     */
    public void register() {
        // Checks run in order: empty phone, empty code, then a code that differs from mVerifyCode
        // ignoring case. Only the first failure is shown. The typed code is also passed to login
        // as its second argument.
        if (TextUtils.isEmpty(evPhone.getText().toString())) {
            showMessage(getString(R.string.register_phone));
        } else if (TextUtils.isEmpty(evPassword.getText().toString())) {
            showMessage(getString(R.string.register_verification));
        } else if (!mVerifyCode.equalsIgnoreCase(evPassword.getText().toString())) {
            showMessage(getString(R.string.register_error_verity));
        } else {//注册

            UserAPI.getInstance().login(evPhone.getText().toString(), evPassword.getText().toString(),
                    mNetWorkCallBack, LoginResponse.class);

        }
    }

    /**
     * 获取验证码
     */
    public void getVerification(View view) {
        // A phone that is empty, or that AppUtil.isNotMobile rejects, shows an error and sends
        // nothing.
        if (TextUtils.isEmpty(evPhone.getText().toString())
                || AppUtil.isNotMobile(evPhone.getText().toString())) {
            showMessage(getString(R.string.register_error_phone));
        } else {//获取验证码60s
            // The button is disabled before the request, so it cannot be tapped again during the
            // countdown. runnable ticks once a second from here.
            mTimeCount = 60;
            btnVerify.setText(getString(R.string.register_send) + "\n" + "(" + mTimeCount + ")");
            btnVerify.setBackgroundResource(R.drawable.shape_hint_gray_bt);
            btnVerify.setEnabled(false);
            handler.postDelayed(runnable, 1000);
            UserAPI.getInstance().getVerification(evPhone.getText().toString(),
                    mNetWorkCallBack, VerificationResponse.class);

        }
    }

    /**
     * 显示提示框
     */
    private void showMessage(String msg) {
        // Shows msg in the base prompt dialog under the "wrong" title, with negative as the
        // listener that dismisses it.
        showPromptDialog(msg, getString(R.string.wrong) , 1, 3, negative, null);
    }

    /**
     * Bound to the thread that constructs the activity; it drives the countdown, and onDestroy and
     * onFailure remove the pending runnable.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick decrements the count, reposts itself and shows the new count. Example:
            // starting at 60, the first tick shows 59. The tick after the one that shows 0 stops
            // reposting and restores the enabled orange verify button, about 61 seconds after the
            // tap.
            if (mTimeCount > 0) {
                mTimeCount--;
                handler.postDelayed(this, 1000);
                btnVerify.setText(getString(R.string.register_send) + "\n" + "(" + mTimeCount + ")");
            } else {
                btnVerify.setEnabled(true);
                btnVerify.setBackgroundResource(R.drawable.orange_btn);
                btnVerify.setText(getString(R.string.register_verify));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the callback stops the countdown from touching btnVerify after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 网络回调
     */
    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {
            // Shows progress for the request that just began; onResponse closes it and onFailure
            // hides it.
            showProgressDialog();
        }

        @Override
        public void onResponse(Object response) {
            closeProgressDialog();
            // One listener serves both requests, so the response type picks the branch.
            if (response != null && response instanceof LoginResponse) {
                // Moves the push alias from the previous FansApplication.usrId to the typed phone.
                // An exception here is caught and ignored, so the rest of the login still runs.
                try {
                    MiPushClient.unsetAlias(getContext(),
                            FansApplication.usrId, null);
                    MiPushClient.setAlias(getContext(),
                            evPhone.getText().toString(), null);//设置了别名
                } catch (Exception e) {

                }
                final LoginResponse loginResponse = (LoginResponse) response;
                // Stores the session: the verification code under "signPwd", the phone under both
                // "usrId" and "phone", plus the server's token, points and profile. It then asks
                // the application to refresh its user.
                SharePreferenceUtil.setValue(getContext(), "signPwd", mVerifyCode);
                SharePreferenceUtil.setValue(getContext(), "usrId",
                        evPhone.getText().toString());
                SharePreferenceUtil.setValue(getContext(), "phone",
                        evPhone.getText().toString());
                SharePreferenceUtil.setValue(getContext(), "tokenId", loginResponse.token);
                SharePreferenceUtil.setValue(getContext(), "point_now", loginResponse.point_now);
                SharePreferenceUtil.setValue(getContext(), "point_addup", loginResponse.point_addup);
                SharePreferenceUtil.setValue(getContext(), "diamond", loginResponse.diamond);
                SharePreferenceUtil.setValue(getContext(), "genders", loginResponse.genders);
                SharePreferenceUtil.setValue(getContext(), "nick", loginResponse.nick);
                SharePreferenceUtil.setValue(getContext(), "user_head_url", loginResponse.picture);
                SharePreferenceUtil.setValue(getContext(), "user_type", "1");//user与company切换
                SharePreferenceUtil.setValue(getContext(), "user_type_update", true);//user与company切换
                ((FansApplication) getApplication()).refreshUser();
                // addPoints is a numeric string. If it is present and above 0, the dialog is shown
                // and the rest of the flow waits until it is dismissed. Example: "5" shows the
                // dialog, while "" or "0" goes straight on.
                String addPoints = loginResponse.addPoints;
                //赠送积分
                if (!TextUtils.isEmpty(addPoints) && Integer.parseInt(addPoints) > 0) {
                    DialogView dialogView = new DialogView(MyActivity.this,
                            R.color.blue_for_font, getString(R.string.score_up) + addPoints);
                    dialogView.showAtLocation(LayoutInflater.from(MyActivity.this).inflate(
                            R.layout.activity_my, null), Gravity.CENTER, 0, 0);
                    dialogView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // A first login, isFirst "1", opens FirstLoginActivity. Otherwise the
                            // caller gets RESULT_OK with the original intent. Either way a success
                            // toast is shown and this screen finishes.
                            if (loginResponse.isFirst.equals("1")) {
                                startActivity(new Intent(MyActivity.this, FirstLoginActivity.class));
                            } else {
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                            }
                            Toast.makeText(MyActivity.this, getString(R.string.register_success_login), Toast.LENGTH_SHORT).show();
                            MyActivity.this.finish();
                        }
                    });
                } else {
                    // Same ending as in the dismiss listener above, for logins without bonus
                    // points.
                    if (loginResponse.isFirst.equals("1")) {
                        startActivity(new Intent(MyActivity.this, FirstLoginActivity.class));
                    } else {
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                    }
                    Toast.makeText(MyActivity.this, getString(R.string.register_success_login), Toast.LENGTH_SHORT).show();
                    MyActivity.this.finish();
                }
            } else if (response != null && response instanceof VerificationResponse) {
                VerificationResponse verificationResponse = (VerificationResponse) response;
                // Keeps the server's code for register to compare against, and only now enables
                // login.
                mVerifyCode = verificationResponse.validationCode;
                btnLogin.setEnabled(true);//启用登录
                btnLogin.setBackgroundResource(R.drawable.orange_btn);
            }
        }

        @Override
        public void onFailure(Object errorMessage) {
            // Handles failures of both requests. Anything that is not a FailMessage only hides the
            // progress dialog and leaves the countdown running.
            hideProgressDialog();
            if (errorMessage != null && errorMessage instanceof FailMessage) {
                FailMessage failMessage = (FailMessage) errorMessage;
                // Code 1 shows a login-failed prompt, 504 and 512 show their string messages, and
                // other codes show nothing. For every FailMessage the countdown then stops and the
                // send button is re-enabled.
                switch (failMessage.code) {
                    case 1:
                        showPromptDialog("账号或密码错误，请重新输入.", "登录失败",
                                1, 3, negative, null);
                        break;
                    case 504:
                        showMessage(getString(R.string.message_504));
                        break;
                    case 512:
                        showMessage(getString(R.string.message_512));
                        break;
                }
                handler.removeCallbacks(runnable);
                btnVerify.setEnabled(true);
                btnVerify.setBackgroundResource(R.drawable.orange_btn);
                btnVerify.setText(getString(R.string.register_verify));
            }
        }
    }

    /**
     * Passed as the listener to each showPromptDialog call in this class; on click it dismisses
     * dialogView.
     */
    private final View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialogView.dismiss();
        }
    };

}
