/*
 * Shows a paged list of travel items in a pull-to-refresh list, loading pages of 10 through
 * InfoAPI. onStart loads the first page when the list is empty or the user id has changed.
 * Pull-down and load-more each request from their own offset, upfrom or downfrom. NetWorkCallBack
 * appends the returned rows, uses the shared state field to pick which offset to advance, then
 * posts a delayed handler code that stops the matching indicator. Tapping a row opens
 * DetailActivity with type "1" and the item's travel id.
 */
package com.selmeren.zerog.fragment.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.adapter.StrokelAdapter;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.StrokeModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.model.net.StrokeListResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StrokeFragment extends InfoBaseFragment{
    private static final String TAG = "StrokeFragment";
    private View mView;
    private ImageView imageView;
    private XRecyclerView mRefreshRecycler;
    private StrokelAdapter mAdapter;
    private NetWorkCallBack mNetWorkCallBack;
    /**
     * Tells the callback which offset to advance. onStart and the listeners set it just before
     * each request, and onResponse reads it when the reply arrives.
     */
    private int state = STATE_UP;
    private final static int STATE_UP = 1;
    private final static int STATE_DOWN = 2;
    private List<StrokeModel> mStrokeModelList = new ArrayList<>();
    private boolean isDialogShow;
    /**
     * Item offsets counted from the rows actually received; for example, two load-more replies of
     * 10 and 7 rows leave upfrom at 17.
     */
    private int upfrom,downfrom;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 ends a pull-down, 1 ends a load-more, 2 ends both and shows the
            // no-more-content toast, 3 ends both silently. Every code then notifies the adapter,
            // so rows added in onResponse appear here.
            switch (msg.what){
                case 0:
                    mRefreshRecycler.refreshComplete();
                    break;
                case 1:
                    mRefreshRecycler.loadMoreComplete();
                    break;
                case 2:
                    mRefreshRecycler.loadMoreComplete();
                    mRefreshRecycler.refreshComplete();
                    if (getContext() != null)
                        Toast.makeText(getContext(),getContext().getString(R.string.no_more_content),Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    mRefreshRecycler.refreshComplete();
                    mRefreshRecycler.loadMoreComplete();
                default:
                    break;
            }
            mAdapter.notifyDataSetChanged();
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_stroke,container,false);
        initview();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // currentUsrId comes from the base fragment. When the user changed or nothing is loaded,
        // both offsets and the list are reset and the first page is fetched with the progress
        // dialog.
        if(!currentUsrId.equals(FansApplication.usrId) || mStrokeModelList.size()==0){
            isDialogShow = true;
            upfrom = 0;
            mStrokeModelList.clear();
            mAdapter.notifyDataSetChanged();
            downfrom = 0;
            state = STATE_UP;
            getTravels(STATE_UP,upfrom);
            // Stored after the request starts, so a later onStart with the same user and a
            // non-empty list only repaints the adapter.
            currentUsrId = FansApplication.usrId;
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void initview(){
        mNetWorkCallBack = new NetWorkCallBack();
        mRefreshRecycler = (XRecyclerView) mView.findViewById(R.id.stroke_refresrecyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshRecycler.setLayoutManager(layoutManager);

        mAdapter = new StrokelAdapter(getContext(),mStrokeModelList);
        mRefreshRecycler.setRefreshProgressStyle(-1, 1);
        mRefreshRecycler.setLoadingMoreProgressStyle(-1, 1);
        mRefreshRecycler.setAdapter(mAdapter);
        mRefreshRecycler.setMode(2);

        mRefreshRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down requests from downfrom without the dialog. Its rows are appended to
                // the end just like load-more; only the offset and the handler code differ.
                android.util.Log.i(TAG," pullDown");
                isDialogShow = false;
                state = STATE_DOWN;
                getTravels(state,downfrom);
            }

            @Override
            public void onLoadMore() {
                android.util.Log.i(TAG," onLoadMore");
                isDialogShow = false;
                state = STATE_UP;
                getTravels(state,upfrom);
            }
        });
        mAdapter.setOnItemClickListener(new StrokelAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, StrokeModel strokeModel) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetailActivity.class);
                Bundle bundle = new Bundle();
                // Falls back to an empty id when the clicked model is null.
                String travelid = "";
                if (strokeModel != null) {
                    travelid = strokeModel.travel_id;
                }
                bundle.putString("type", "1");
                bundle.putString("detail_id", travelid);
                intent.putExtra("bundle_name", bundle);
                startActivity(intent);
            }
        });
    }

    private void getTravels(int upOrDown,int from){
        // Page size is 10, and the reply is parsed as StrokeListResponse and delivered to the
        // shared callback.
        InfoAPI.getInstance().getTravelList(upOrDown,from,10,mNetWorkCallBack,StrokeListResponse.class);
    }
    private class NetWorkCallBack implements RequestListener {
        @Override
        public void onBegin() {
                if(isDialogShow)
                showProgressDialog();
        }

        @Override
        public void onResponse(Object object) {
            if(isDialogShow)
                closeProgressDialog();
            // A null reply or one of another type is dropped, and the list is left unchanged.
            if(object==null||!(object instanceof StrokeListResponse))
                return;

            StrokeListResponse response = (StrokeListResponse) object;
            List<StrokeModel> list = response.lstItinerary;
            // Rows are appended and the offset for the current state grows by the row count. For
            // example, 7 rows during load-more move upfrom from 10 to 17 and post code 1 after
            // 1000 ms. An empty page posts code 2 instead.
            if(list.size()>0){
                mStrokeModelList.addAll(list);
                mAdapter.setList();
                switch (state){
                    case STATE_UP:
                        upfrom += list.size();
                        mHandler.sendEmptyMessageDelayed(1,1000);
                        break;
                    case STATE_DOWN:
                        downfrom += list.size();
                        mHandler.sendEmptyMessageDelayed(0,1000);
                        break;
                    default:
                        break;
                }
            }else {
                mHandler.sendEmptyMessageDelayed(2,1000);
            }
        }

        @Override
        public void onFailure(Object message) {
            // When the dialog was shown (first load) it is closed. Otherwise code 3 stops both
            // indicators. The error is shown only while the fragment is attached: a toast for
            // NetFailMessage, or the activity's prompt dialog for ActionFailMessage.
            if(isDialogShow)
                closeProgressDialog();
            else
                mHandler.sendEmptyMessageDelayed(3,1000);
            if (getActivity() == null) {
                return;
            }
            if(message instanceof NetFailMessage){
                Toast.makeText(getActivity(),((NetFailMessage)message).message,Toast.LENGTH_SHORT).show();
            }else if (message instanceof ActionFailMessage){
                ActionFailMessage msg = (ActionFailMessage) message;
                ((BaseActivity)getActivity()).showPromptDialog(msg.contentMsg,msg.titleMsg,msg.numberOfBtn,msg.dialogColor,positive,null);
            }
        }
    }
    /**
     * The positive-button listener given to the prompt dialog in onFailure; it dismisses the host
     * activity's dialogView.
     */
    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseActivity)getActivity()).dialogView.dismiss();
        }
    };
}
