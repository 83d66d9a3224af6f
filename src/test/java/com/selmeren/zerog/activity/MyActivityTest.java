package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.FansServer;

/** Login with an SMS code (and the agreement it links to). */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest extends AppTestBase {

    static final String PHONE = "13800138000";

    /** The text of the screen's prompt dialog (one or two buttons). */
    static String prompt(BaseActivity activity) {
        View content = activity.dialogView.getContentView();
        TextView text = (TextView) content.findViewById(R.id.contentText);
        return (text != null ? text : (TextView) content.findViewById(R.id.contentTitle)).getText().toString();
    }

    static MainActivity main;

    /** From MainActivity's title-bar avatar to the personal centre, its data loaded. */
    static ActivityController<PerInfoActivity> openPersonalCentre() {
        main = launchToMain();
        main.findViewById(R.id.iv_my).performClick();
        final ActivityController<PerInfoActivity> centre =
                Robolectric.buildActivity(PerInfoActivity.class, nextStarted()).setup();
        waitFor(() -> centre.get().diamondNumText.getText().length() > 0);
        return centre;
    }

    /** The screen goes to the background for another one and comes back, as Android runs it. */
    static void leaveAndReturn(ActivityController<?> screen) {
        screen.pause().stop();
        screen.restart().resume();
    }

    /** A tap as a user makes it: ButterKnife's click listeners take one tap per looper turn. */
    static void tap(View view) {
        view.performClick();
        idleFor(0);
    }

    /** Asks for a code for the phone and waits until the login button is enabled. */
    static void requestCode(final MyActivity my, String phone) {
        my.evPhone.setText(phone);
        tap(my.btnVerify);
        waitFor(() -> my.btnLogin.isEnabled());
        // the screen keeps the code the server answered: let that reply come back first
        settle();
    }

    /** Logs in from the personal centre as a user would; the centre gets the login's result. */
    static ActivityController<PerInfoActivity> loginFromPersonalCentre() {
        final ActivityController<PerInfoActivity> centre = openPersonalCentre();
        PerInfoActivity per = centre.get();
        per.loginBtn.performClick();
        Intent intent = nextStarted();
        final MyActivity my = open(intent);
        requestCode(my, PHONE);
        my.evPassword.setText(FansServer.state().smsCodes.get(PHONE));
        tap(my.btnLogin);
        idleFor(4000); // the score-up popup fades out
        waitFor(my::isFinishing);
        shadowOf(per).receiveResult(intent, shadowOf(my).getResultCode(), shadowOf(my).getResultIntent());
        leaveAndReturn(centre);
        waitFor(() -> centre.get().logoutBtn.isShown() && centre.get().diamondNumText.getText().length() > 0);
        return centre;
    }

    @Test
    public void smsLoginStoresSessionAndOpensFirstLogin() {
        PerInfoActivity per = openPersonalCentre().get();
        per.loginBtn.performClick();
        final MyActivity my = open(nextStarted());

        my.evPhone.setText("2380013800");
        tap(my.btnVerify);
        assertEquals(my.getString(R.string.register_error_phone), prompt(my));

        requestCode(my, PHONE);
        assertFalse(my.btnVerify.isEnabled());
        idleFor(61000);
        assertTrue(my.btnVerify.isEnabled());

        String code = FansServer.state().smsCodes.get(PHONE);
        my.evPassword.setText(code.equals("000000") ? "111111" : "000000");
        tap(my.btnLogin);
        assertEquals(my.getString(R.string.register_error_verity), prompt(my));

        my.evPassword.setText(code);
        tap(my.btnLogin);
        waitFor(() -> PHONE.equals(FansApplication.phone));
        idleFor(4000); // the score-up popup fades out
        waitFor(my::isFinishing);
        Intent first = nextStarted();
        assertEquals(FirstLoginActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(my.getString(R.string.register_success_login), ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, FansApplication.phone);
        assertEquals(PHONE, SharePreferenceUtil.getString(app(), "usrId"));
        assertEquals(code, SharePreferenceUtil.getString(app(), "signPwd"));

        // the first-login screen leads on to the nick
        open(first).findViewById(R.id.first_login_nick).performClick();
        assertEquals(0, nextStarted().getIntExtra("status", -1));
    }

    @Test
    public void agreementLinkShowsServerText() {
        PerInfoActivity per = openPersonalCentre().get();
        per.loginBtn.performClick();
        MyActivity my = open(nextStarted());
        my.tvAgreement.performClick();
        final UserAgreementActivity agreement = open(nextStarted());
        final TextView text = (TextView) agreement.findViewById(R.id.tv_user_agreement);
        waitFor(() -> text.getText().toString().startsWith("用户协议"));

        FansServer.stop();
        my.tvAgreement.performClick();
        open(nextStarted());
        waitFor(() -> my.getString(R.string.get_useragreement_info_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
