/*
 * Shows the user's diamond balance and a list of recharge packages loaded from the server.
 * onCreate binds the views, sets up the back button, attaches an adapter to lstRecharge, registers
 * with EventBus and then requests the data. The callback refills that same list in place, formats
 * the balance and tells the adapter to redraw. A RechargeEvent posted on the bus triggers a fresh
 * request, and the registration is removed in onDestroy.
 */
package com.selmeren.zerog.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.RechargeAdapter;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.event.RechargeEvent;
import com.selmeren.zerog.model.net.MyFortuneResponse;
import com.selmeren.zerog.network.RequestListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值界面
 */

public class RechargeActivity extends BaseActivity {

    ImageView btnBack;
    TextView tvHead;
    TextView tvDiamond;
    ListView scrollViewRechargeCombo;
    RechargeAdapter mRechargeAdapter;
    /**
     * The adapter keeps this exact list instance, so updates must change its contents rather than
     * assign a new list, or the adapter would keep showing stale rows.
     */
    List<MyFortuneResponse.RechargePackageModel> lstRecharge = new ArrayList<MyFortuneResponse.RechargePackageModel>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        init();
        lstRecharge.clear();
        mRechargeAdapter = new RechargeAdapter(getContext(),lstRecharge);
        scrollViewRechargeCombo.setAdapter(mRechargeAdapter);
        // The check skips a second registration, which EventBus would otherwise reject by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getMyFortune();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.bar_left_btn);
        tvHead = (TextView) findViewById(R.id.tv_head);
        tvDiamond = (TextView) findViewById(R.id.tv_diamond);
        scrollViewRechargeCombo = (ListView) findViewById(R.id.scrollViewRechargeCombo);
    }

    private void init() {
        btnBack.setVisibility(View.VISIBLE);
        tvHead.setText(getString(R.string.my_recharge));
        tvHead.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.this.finish();
            }
        });
    }

    /**
     * One callback instance serves every request, including the refreshes started from onEvent.
     */
    private MyFortuneCallBack mMyFortuneCallBack = new MyFortuneCallBack();
    private class MyFortuneCallBack implements RequestListener {

        @Override
        public void onBegin() {
            showProgressDialog();
        }
        @Override
        public void onResponse(Object object) {
            closeProgressDialog();
            if(object!=null&&object instanceof MyFortuneResponse){
                MyFortuneResponse myFortuneResponse = (MyFortuneResponse)object;
                lstRecharge.clear();
                // Clearing and then adding all replaces the rows while keeping the list instance
                // the adapter reads.
                lstRecharge.addAll(myFortuneResponse .lstRechangePackage);
                NumberFormat nf = NumberFormat.getInstance();
                String diamond = myFortuneResponse.lstBulletin.diamond;
                // The balance arrives as a string and is parsed to a long before formatting with
                // the default locale, so "1234567" becomes "1,234,567" in an English locale; text
                // that is not a whole number makes Long.valueOf throw NumberFormatException.
                String diamond_nf = nf.format(Long.valueOf(diamond));
                tvDiamond.setText(diamond_nf);
                mRechargeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Object message) {
            // On failure only the dialog is closed; the list and balance keep whatever they last
            // showed.
            closeProgressDialog();


        }
    }

    private void getMyFortune(){
        UserAPI.getInstance().getMyFortune(mMyFortuneCallBack, MyFortuneResponse.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each RechargeEvent received while registered reloads the balance and packages.
     */
    @Subscribe
    public void onEvent(RechargeEvent event) {
        Log.i("NEC","onEvent "+getClass().getName());
        getMyFortune();
    }
}
