package com.selmeren.zerog.activity;

import static com.selmeren.zerog.activity.MyActivityTest.loginFromPersonalCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import server.FansServer;

/** Recharge packages, Alipay and WeChat through the billing stand-ins (unpaid), the state polling. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends AppTestBase {

    /** Test-only: an Alipay that reports the payment done, so the app goes on to poll the order. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        public String pay(String orderInfo, boolean showLoading) {
            return "resultStatus={9000};memo={};result={}";
        }
    }

    private RechargeActivity recharge;

    /** The personal centre's recharge icon; the server's packages and balance shown. */
    private void openRecharge() {
        loginFromPersonalCentre().get().rechargeImageView.performClick();
        recharge = open(nextStarted());
        waitFor(() -> recharge.lstRecharge.size() == 3);
        assertEquals("100", recharge.tvDiamond.getText().toString());
    }

    /** Taps the first package and a way to pay in its dialog. */
    private void pay(int payButton) {
        ListView list = recharge.scrollViewRechargeCombo;
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_recharge_order).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(payButton).performClick();
    }

    private static int logged(String entry) {
        synchronized (FansServer.state()) {
            return Collections.frequency(new ArrayList<>(FansServer.state().log), entry);
        }
    }

    @Test
    public void packagesListedAndBothWaysEndUnpaid() {
        openRecharge();
        pay(R.id.btn_ali);
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        pay(R.id.btn_wx);
        waitFor(() -> "微信版本过低".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, logged("WxUnifiedOrder 0"));
        assertEquals(0, logged("QueryRechargeState 0"));
        for (Object order : FansServer.state().orders.values()) {
            assertEquals("0", ((com.alibaba.fastjson.JSONObject) order).getString("trading"));
        }
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
    public void pollingEndsOnAnUnpaidOrder() {
        openRecharge();
        // the 58th of the at most 60 re-polls: three more queries after the first, then it stops
        Object payClick = ReflectionHelpers.getField(recharge.scrollViewRechargeCombo.getAdapter(), "payClick");
        ReflectionHelpers.setField(payClick, "count", 57);
        pay(R.id.btn_ali);
        waitFor(() -> logged("QueryRechargeState 0") == 4);
        idleFor(2000);
        assertEquals(4, logged("QueryRechargeState 0"));
        // no "paid" dialog: the pay dialog is still the last one shown
        assertTrue(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ali) != null);
        assertEquals("100", recharge.tvDiamond.getText().toString());
    }
}
