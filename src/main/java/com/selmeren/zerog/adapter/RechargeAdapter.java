/*
 * Lists recharge packages, each with its diamond count and a price button, and drives the purchase
 * of a chosen package. A button opens a DialogView carrying the package details and the adapter's
 * single PayClick, whose onClick asks UserAPI to create an order. One RechargeCallBack receives
 * both the order response and the state responses. An order launches the Alipay or WeChat flow,
 * and a successful payment triggers a state query. That query ends in a success dialog plus
 * RechargeEvent, a failure dialog, or another poll while pending.
 */
package com.selmeren.zerog.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeren.zerog.R;
import com.selmeren.zerog.alipay.aliPayUtil;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.event.RechargeEvent;
import com.selmeren.zerog.model.net.MyFortuneResponse;
import com.selmeren.zerog.model.net.RechargeOrderResponse;
import com.selmeren.zerog.model.net.RechargeStateResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.view.DialogView;
import com.selmeren.zerog.weixinPay.WxPayApi;
import com.selmeren.zerog.weixinPay.WxPayUtil;
import com.selmeren.zerog.weixinPay.WxRestClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RechargeAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<MyFortuneResponse.RechargePackageModel> mData;
    private LayoutInflater inflater;
    /**
     * Holds whichever dialog was created last, package or result, so each new dialog replaces the
     * reference and dismiss listeners act on the current one.
     */
    private DialogView dialogView;
    /**
     * The callback checks only for "1" (Alipay); every other pay type goes down the WeChat path.
     */
    private final String PAY_TYPE_ALI = "1", PAY_TYPE_WX = "2";

    public RechargeAdapter(Context context, List<MyFortuneResponse.RechargePackageModel> list) {
        mContext = context;
        mData = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new listener is made on each getView call and bound to this position, so a recycled
        // button opens the package now shown in it.
        RechargeClickListener rcl = new RechargeClickListener(position);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.recharge_itme, null);
            holder.tvDiamond = (TextView) view.findViewById(R.id.imageRechargeQuantity);
            holder.btnRechargeOrder = (Button) view.findViewById(R.id.btn_recharge_order);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The price text is amount followed by the localized yuan string.
        holder.tvDiamond.setText(mData.get(position).diamond);
        holder.btnRechargeOrder.setText(mData.get(position).amount + mContext.getString(R.string.yuan));
        holder.btnRechargeOrder.setTag(position);
        holder.btnRechargeOrder.setOnClickListener(rcl);

        return view;
    }

    private class ViewHolder {
        public TextView tvDiamond;
        public Button btnRechargeOrder;
    }

    private class RechargeClickListener implements View.OnClickListener {
        int mPosition;

        public RechargeClickListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View view) {
            System.out.println(mPosition);
            // The package's ID, name, description and amount go into the dialog together with the
            // adapter-wide payClick.
            dialogView = new DialogView(mContext,
                    mData.get(mPosition).rechange_package_id,
                    mData.get(mPosition).name,
                    mData.get(mPosition).description,
                    mData.get(mPosition).amount,
                    payClick);
            dialogView.showAtLocation(inflater.inflate(R.layout.activity_recharge, null), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * One PayClick and one RechargeCallBack serve every package, so payStatus, the name,
     * description, transaction and poll counter describe only the latest order; starting another
     * order overwrites them.
     */
    public class PayClick {
        private String payStatus;

        RechargeCallBack rechargeCallBack = new RechargeCallBack();

        /**
         * payStatus must be set before the order request, because the response handler reads it to
         * choose the payment channel. The name and description are stored on the callback for the
         * payment call.
         */
        public void onClick(View view, String insertPayStatus, String rechargePackageId, String rechargeName, String rechargeDes) {
            //rechargeDes Description
            payStatus = insertPayStatus;
            rechargeCallBack.setRechargeName(rechargeName);
            rechargeCallBack.setRechargeDes(rechargeDes);
            UserAPI.getInstance().createRechargeOrder(insertPayStatus, rechargePackageId, rechargeCallBack, RechargeOrderResponse.class);
        }

        /**
         * The transaction is saved on the callback first, so a pending ("0") reply can reissue the
         * same query by itself.
         */
        private void QueryRechargeState(String payStatus, String transaction) {
            rechargeCallBack.setTransaction(transaction);
            UserAPI.getInstance().queryRechargeState(payStatus, transaction, rechargeCallBack, RechargeStateResponse.class);
        }

        /**
         * Counts state queries reissued for pending orders; it starts at 0 and is never reset, so
         * its limit applies across all orders made through this PayClick.
         */
        int count=0;//轮询次数计数
        private class RechargeCallBack implements RequestListener {
            private String rechargeName, rechargeDes, transaction;

            @Override
            public void onBegin() {

            }

            @Override
            public void onResponse(Object response) {
                // Responses are told apart by class, because one callback instance serves both the
                // order request and the state query.
                if (response != null && response instanceof RechargeOrderResponse) {
                    RechargeOrderResponse createRechargeOrderResult = (RechargeOrderResponse) response;
                    if (payStatus.equals(PAY_TYPE_ALI)) {
                        // For Alipay, content1 supplies both partner and seller and content2 the
                        // key.
                        final String aliPartner = createRechargeOrderResult.content1;
                        final String aliSeller = createRechargeOrderResult.content1;
                        final String aliKey = createRechargeOrderResult.content2;
                        final String out_trade_no = createRechargeOrderResult.out_trade_no;
                        final String amount = createRechargeOrderResult.amount;
                        // mContext must be an Activity here, or the cast throws
                        // ClassCastException.
                        aliPayUtil.pay((Activity) mContext,
                                aliKey, aliPartner, aliSeller, out_trade_no, amount, rechargeName, rechargeDes,
                                new aliPayUtil.ClientCallBack() {
                                    @Override
                                    public void onSuccess(String aliPayNo) {
                                        Log.d("NEC", aliPayNo);
                                        QueryRechargeState(payStatus, out_trade_no);
                                    }
                                });
                    } else {
                        // For WeChat, content1, content2 and content3 supply the app ID, merchant
                        // ID and key.
                        final String wxAppID = createRechargeOrderResult.content1;
                        final String wxMchId = createRechargeOrderResult.content2;
                        final String wxKey = createRechargeOrderResult.content3;
                        final String out_trade_no = createRechargeOrderResult.out_trade_no;
                        final String amount = createRechargeOrderResult.amount;
                        // On success wxStartPay yields wxPayNo for the payment step. Failure and
                        // error are only logged, so no state query follows and no dialog appears.
                        WxPayApi.wxStartPay(out_trade_no,//out_trade_no
                                wxAppID,//wxAppID
                                wxMchId,//wxMchId
                                rechargeName,//name
                                amount,
                                wxKey,//wxKey
                                new WxRestClient.ClientCallBack() {
                                    @Override
                                    public void onSuccess(String wxPayNo) {
                                        Log.d("NEC", "wxStartPay onSuccess ：wxPayNo = " + wxPayNo);
                                        // Reuses the same key, IDs and out_trade_no, and passes
                                        // the current time truncated to whole seconds, so 12,345
                                        // ms gives "12".
                                        WxPayUtil.pay((Activity) mContext,
                                                wxKey,
                                                wxAppID,
                                                wxMchId,
                                                wxPayNo,
                                                out_trade_no,
                                                String.valueOf(System.currentTimeMillis() / 1000),
                                                new WxPayUtil.CallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        Log.e("NEC", mContext.getString(R.string.wei_xin_pay_success));
                                                        // Querying with the order's out_trade_no stores it
                                                        // as the transaction, which is what a "0" reply
                                                        // re-queries with.
                                                        QueryRechargeState(payStatus, out_trade_no);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure(String response) {
                                        Log.e("NEC", "wxStartPay onFailure ：" + response);
                                    }

                                    @Override
                                    public void onError(String response) {
                                        Log.e("NEC", "wxStartPay onError ：" + response);
                                    }
                                }
                        );
                    }
                } else if (response != null && response instanceof RechargeStateResponse) {
                    RechargeStateResponse queryRechargeState = (RechargeStateResponse) response;
                    // trading is compared as a string. "1" shows the pay_success dialog, "0" polls
                    // again, "2" shows the pay_fail dialog, and any other value shows the
                    // order-state toast.
                    switch (queryRechargeState.trading) {
                        case "1": {
                            dialogView = new DialogView(mContext, mContext.getString(R.string.confirm), 3);
                            dialogView.setTitleText(mContext.getString(R.string.promapt));
                            dialogView.setContentText(mContext.getString(R.string.pay_success));
                            dialogView.setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogView.dismiss();
                                }
                            });
                            dialogView.showAtLocation(inflater.inflate(R.layout.activity_recharge, null), Gravity.CENTER, 0, 0);
                            // Posted on the default EventBus after the success dialog is shown,
                            // for subscribers elsewhere to react.
                            EventBus.getDefault().post(new RechargeEvent());
                        }
                        break;
                        case "0":
                            //休眠0.7秒后再次查询
                            try {
                                // Sleeps 700 ms on the thread delivering this callback, then
                                // re-queries while count before incrementing is below 60. At 59
                                // one more query goes out and count becomes 60; from then on
                                // polling stops with no dialog.
                                Thread.sleep(700);
                                if (count++ < 60)
                                    QueryRechargeState(payStatus, transaction);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "2": {
                            dialogView = new DialogView(mContext, mContext.getString(R.string.confirm), 3);
                            dialogView.setTitleText(mContext.getString(R.string.wrong));
                            dialogView.setContentText(mContext.getString(R.string.pay_fail));
                            dialogView.setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogView.dismiss();
                                }
                            });
                            dialogView.showAtLocation(inflater.inflate(R.layout.activity_recharge, null), Gravity.CENTER, 0, 0);
                        }
                        break;
                        default:
                            Log.d("NEC", mContext.getString(R.string.order_state_wrong));
                            Toast.makeText(mContext, mContext.getString(R.string.order_state_wrong), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Object response) {

            }

            public void setRechargeName(String rechargeName) {
                this.rechargeName = rechargeName;
            }

            public void setRechargeDes(String rechargeDes) {
                this.rechargeDes = rechargeDes;
            }

            public void setTransaction(String transaction) {
                this.transaction = transaction;
            }
        }
    }

    /**
     * Created once with the adapter and shared by every package dialog it opens.
     */
    PayClick payClick = new PayClick();
}
