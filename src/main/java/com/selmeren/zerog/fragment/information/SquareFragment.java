/*
 * Shows a page of banners, bulletins and blogs from one PiazzaResponse in a two-column staggered
 * grid, and opens a detail screen for a SquareEvent. onStart either shows the three saved lists
 * again or calls refreshUI, whose NetWorkCallBack shows a progress dialog and hands the response
 * to initData. initData pushes the lists to the adapter at once and starts an AsyncImageTask for
 * each bulletin without an image file in the cache directory. Each task sizes its bulletin for one
 * column, and when the shared count reaches the bulletin count the lists are pushed again. onStop
 * clears the in-memory BitmapCache.
 */
package com.selmeren.zerog.fragment.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.adapter.MyPageAdapter;
import com.selmeren.zerog.adapter.SquareRecyclerAdapter;
import com.selmeren.zerog.api.CommonUtil;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.event.BaseEvent;
import com.selmeren.zerog.event.SquareEvent;
import com.selmeren.zerog.model.BannerModel;
import com.selmeren.zerog.model.BlogModel;
import com.selmeren.zerog.model.BulletinModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.model.net.PiazzaResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.LoadImages.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 广场页面
 */
public class SquareFragment extends InfoBaseFragment {
    @Bind(R.id.square_recycler_view)
    RecyclerView recyclerView;

    /**
     * Counts bulletins with a cached image plus finished AsyncImageTask runs. It is reset in
     * initData, and the adapter refresh in
     * onPostExecute fires only when it equals the bulletin count.
     */
    public int count = 0;       //用于计算解析到第几个布告网络地址

    private View mView;
    private SquareRecyclerAdapter mAdapter;
    private NetWorkCallBack mNetWorkCallBack;
    /**
     * Image directory from FileUtil, set in onCreateView before initRecycleView hands it to the
     * adapter, and looked up again in onResume.
     */
    private File cache;   // 缓存
    MyPageAdapter bannerPagerAdapter;
    public ViewPager advPager;//滑动视图
    List<View> advPics;//滑动的图片集合


    /**
     * Replaced as a whole by initData; onStart shows them again only when all three are non-empty.
     */
    public List<BannerModel> mBannerModelList = new ArrayList<>(); //存在fragment跳转时保存上一状态的数据
    public List<BulletinModel> mBulletinModelList = new ArrayList<>();
    public List<BlogModel> mBlogModelList = new ArrayList<>();
    private int bannerWidth;
    private int bannerHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_square, container, false);
        ButterKnife.bind(this, mView);
        // Resolved here so that initRecycleView, called later from onViewCreated, can pass it to
        // SquareRecyclerAdapter.
        cache = FileUtil.getFile(getContext(), "image");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return mView;
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs before onStart each time the view is created, so refreshUI has a callback to pass.
        mNetWorkCallBack = new NetWorkCallBack();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reuse the saved lists when the user is unchanged and all three lists have data; any
        // empty list forces a new request.
        if (currentUsrId.equals(FansApplication.usrId) && checkModelList()) {
            mAdapter.setBannerList(mBannerModelList);
            mAdapter.setBulletinList(mBulletinModelList);
            mAdapter.setBlogList(mBlogModelList);
            mAdapter.notifyDataSetChanged();
        } else {
            refreshUI();
            currentUsrId = FansApplication.usrId;
        }
    }

    public boolean checkModelList() {
        if (mBannerModelList.size() == 0 || mBlogModelList.size() == 0 || mBulletinModelList.size() == 0) {
            return false;
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Looked up again on every resume, and the directory is created if it is missing.
        cache = FileUtil.getFile(getContext(), "image");
        if (!cache.exists()) {
            cache.mkdirs();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecycleView();
    }


    private void refreshUI() {
        InfoAPI.getInstance().getSquareList(mNetWorkCallBack, PiazzaResponse.class);
    }


    private void initData(PiazzaResponse piazzaResponse) {
        // Reset before the loop, because count also includes images already on disk.
        this.count = 0;
        this.mBannerModelList = piazzaResponse.lstBanner;
        this.mBulletinModelList = piazzaResponse.lstBulletin;
        mBlogModelList = piazzaResponse.lstBlog;

        //开始网络任务，解析图片大小
        for (int i = 0; i < mBulletinModelList.size(); i++) {
            BulletinModel model = mBulletinModelList.get(i);
            // formatFile gives the expected cache file for this photo and bulletin id; whether it
            // exists decides if a download task is needed.
            File imageTemp = CommonUtil.formatFile(model.introduction_photo, cache, model.id);
            if (!imageTemp.exists()) {
                // 解析图片 并设置显示大小 (model)
                AsyncImageTask task = new AsyncImageTask(model);
                // Each task gets its own cached thread pool, so downloads run in parallel instead
                // of on AsyncTask's default serial executor.
                task.executeOnExecutor(Executors.newCachedThreadPool(), model.introduction_photo);
            } else {
                // Cached bulletins count as done at once: with 5 bulletins and 3 on disk, count is
                // 3 and 2 tasks start, and the second to finish brings it to 5.
                count++;
            }
        }
        mAdapter.setBannerList(mBannerModelList);
        mAdapter.setBulletinList(mBulletinModelList);
        mAdapter.setBlogList(mBlogModelList);
        // The lists are shown now, before any task finishes. If every image is cached, no task
        // runs and this is the only refresh.
        mAdapter.notifyDataSetChanged();

        // Closes the dialog opened in onBegin; onPostExecute closes it again after the last task.
        closeProgressDialog();

    }

    //==================================recycleview===========================================================

    private void initRecycleView() {
        // Two vertical columns, matching the half-screen width each bulletin gets in
        // onPostExecute.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 10 px on the left, right and bottom of every item, plus a top margin of 10 only
                // for adapter position 0.
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 10;
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.i("NEC", "newState = " + newState);
                // Every state is logged, but only non-idle states are passed on to the superclass.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
        // Needs cache, so onCreateView must already have run.
        mAdapter = new SquareRecyclerAdapter(getContext(), cache);
        recyclerView.setAdapter(mAdapter);

    }

    /*
         解析图片任务
         Params 输入数据类型
         Progress 进度数据类型
         Result处理结果数据类型
    */
    class AsyncImageTask extends AsyncTask<String, Integer, Uri> {
        private BulletinModel mBulletinModel;

        public AsyncImageTask(BulletinModel model) {
            this.mBulletinModel = model;
        }

        /**
         * Runs off the UI thread. Any exception from getImageURI is printed and yields null, which
         * onPostExecute handles as no image.
         */
        @Override
        protected Uri doInBackground(String... params) {
            //params 获得任务参数
            Uri imageURI = null;
            try {
                imageURI = CommonUtil.getImageURI(params[0], cache, mBulletinModel.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageURI;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            // The model is updated before the activity check, so the bulletin is marked loaded
            // even when the fragment is detached.
            mBulletinModel.isLoad = true;
            mBulletinModel.uri = uri;
            if (getActivity() == null) {
                return;
            }
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, giving outWidth and outHeight without loading the
            // pixels.
            options.inJustDecodeBounds = true;
            if (uri != null) {
                String filePath = uri.getPath();
                BitmapFactory.decodeFile(filePath, options);
                int bulletinWidth = options.outWidth;
                int bulletinHeight = options.outHeight;
                // The width is half the screen minus 20 and the height keeps the image's aspect
                // ratio: on a 1080 px screen an 800x600 image gets 520 by 520*600/800 = 390.
                // Multiplying before dividing keeps integer precision.
                mBulletinModel.imageHeight = (width / 2 - 20) * bulletinHeight / bulletinWidth;
                mBulletinModel.imageWidth = width / 2 - 20;
            } else {
                // With no file the bulletin gets a square cell, e.g. 520x520 on a 1080 px screen.
                mBulletinModel.imageHeight = width / 2 - 20;
                mBulletinModel.imageWidth = width / 2 - 20;
            }

            //回调刷新处理
            count++;
            if (count == mBulletinModelList.size()) {
                closeProgressDialog();
                mAdapter.setBannerList(mBannerModelList);
                mAdapter.setBulletinList(mBulletinModelList);
                mAdapter.setBlogList(mBlogModelList);
                mAdapter.notifyDataSetChanged();

            }

        }

    }

    //===============================网络请求===========================================================


    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {

            // initData or onFailure closes this dialog again.
            showProgressDialog();
            Log.d("NEC", " NetWorkCallBack  show");
        }

        @Override
        public void onResponse(Object object) {
            if (object != null && object instanceof PiazzaResponse) {
                PiazzaResponse piazzaResponse = (PiazzaResponse) object;
                // Only a non-null PiazzaResponse is passed on.
                initData(piazzaResponse);
            }
        }

        @Override
        public void onFailure(Object message) {
            // Closed before the activity check, so the dialog is dismissed even when the fragment
            // is detached.
            closeProgressDialog();
            if (getActivity() == null) {
                return;
            }
            if (message instanceof NetFailMessage) {
                Toast.makeText(getActivity(), ((NetFailMessage) message).message, Toast.LENGTH_SHORT).show();
            } else if (message instanceof ActionFailMessage) {
                ActionFailMessage failMessage = (ActionFailMessage) message;
                BaseActivity activity = (BaseActivity) getActivity();
                // The host activity must be a BaseActivity; positive and negative become the
                // dialog's button handlers.
                activity.showPromptDialog(failMessage.contentMsg, failMessage.titleMsg, failMessage.numberOfBtn, failMessage.dialogColor, positive, negative);
            }

        }
    }

    /**
     * 自定义对话框按钮处理事件
     */
    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };
    private View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //表示没有点击的按钮
        }
    };


    @Override
    public void onStop() {
        super.onStop();
        //清空内存中的图片缓存
        com.selmeren.zerog.utils.BitmapCache bitmapCache = com.selmeren.zerog.utils.BitmapCache.getInstance();
        bitmapCache.clearCache();
    }

    @Subscribe
    public void onEvent(BaseEvent baseEvent) {
        // Other BaseEvent types can reach this subscriber but are ignored.
        if (baseEvent instanceof SquareEvent) {
            BulletinModel mBulletinModel = ((SquareEvent) baseEvent).mBulletinModel;
            String type = mBulletinModel.type;
            String id = mBulletinModel.id;
            Intent intent = new Intent();
            intent.setClass(getActivity(), DetailActivity.class);
            Bundle bundle = new Bundle();
            // Unlike news items, the detail type comes from the bulletin itself.
            bundle.putString("type", type);
            bundle.putString("detail_id", id);
            intent.putExtra("bundle_name", bundle);
            startActivity(intent);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so events stop once the view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
