/*
 * Drives an auto-scrolling banner carousel with a row of indicator dots, shown as a RecyclerView
 * header. refreshViewPager rebuilds the dots and a ViewPager whose pages are the banners plus one
 * extra page at each end; each extra page carries a copy of the opposite end's image, so scrolling
 * appears to wrap around. A background thread posts the shared page counter mPosition to a Handler
 * every five seconds. The page listener maps the extra end pages back to real ones and updates
 * both the counter and the dots. Touching the pager pauses auto-advance through isContinue until
 * the finger lifts.
 */
package com.selmeren.zerog.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.ActiveActivity;
import com.selmeren.zerog.adapter.MyPageAdapter;
import com.selmeren.zerog.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 列表页面顶部轮播图
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "HeaderViewHolder";


    @Bind(R.id.vpInfoBanner)
    public ViewPager mBanner;
    @Bind(R.id.dotLayout)
    public LinearLayout mDotLayout;


    private int bannerWidth;
    private int bannerHeight;

    private Context mContext;
    private List<BannerModel> mBannerList;

    //viewpager封面listView
    private List<ImageView> mAdvPics = new ArrayList<>();
    //引导图标
    private List<ImageView> mDots = new ArrayList<>();

    /**
     * Index of the page to show next, starting at 1, the first real page; both the background
     * thread and the page listener write it, hence volatile.
     */
    private volatile int mPosition = 1;
    /**
     * Cleared while a finger is down or moving on the pager so the background loop stops
     * advancing, and set again on lift or any other action.
     */
    private volatile boolean isContinue = true;

    /**
     * Every page image shares these MATCH_PARENT params.
     */
    private ViewPager.LayoutParams mParams; //存放Banner相关参数

    private final GuidePageChangeListener mPageChangeListener = new GuidePageChangeListener();

    public HeaderViewHolder(View itemView, Context context, final List<BannerModel> bannerList) {
        super(itemView);
        mContext = context;
        mBannerList = bannerList;
        ButterKnife.bind(this, itemView);
        //获取屏幕宽
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        //设置banner大小
        ViewGroup.LayoutParams parBanner = mBanner.getLayoutParams();
        // Height is 9/16 of the screen width, and the division runs first and truncates: width
        // 1080 gives 1080 / 16 = 67, then 67 * 9 = 603 px rather than 607.
        parBanner.height = width / 16 * 9;
        mBanner.setLayoutParams(parBanner);

        //对图片厂参数设置
        mParams = new ViewPager.LayoutParams();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 初始化广告viewpager
     */
    private void initViewPager(int count) {
        // Builds count + 2 pages: a leading extra page, count real pages and a trailing extra
        // page; for 3 banners the pages are 0..4 and only 1..3 are real, which is why item 1 is
        // selected first.
        mAdvPics.clear();
        ImageView image = new ImageView(mContext);
        //viewpage相关参数set一下
        image.setLayoutParams(mParams);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        mAdvPics.add(image);
        for (int i = 0; i < count; i++) {
            ImageView mImages = new ImageView(mContext);
            mImages.setLayoutParams(mParams);
            mImages.setScaleType(ImageView.ScaleType.FIT_XY);
            mAdvPics.add(mImages);

        }

        ImageView image1 = new ImageView(mContext);
        //viewpage相关参数set一下
        image1.setLayoutParams(mParams);
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        mAdvPics.add(image1);
        MyPageAdapter bannerPagerAdapter = new MyPageAdapter(mAdvPics);
        mBanner.setAdapter(bannerPagerAdapter);
        //将第一个设置为pager的第一个，对应的是第二个图片，后面依次。。。
        mBanner.setCurrentItem(1);
        // Removing the listener before adding it keeps repeated refreshes from registering it
        // twice.
        mBanner.removeOnPageChangeListener(mPageChangeListener);
        mBanner.addOnPageChangeListener(mPageChangeListener);
        // Returns false so the ViewPager still gets the touch and can be swiped; the listener only
        // toggles auto-advance.
        mBanner.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });
    }


    /**
     * 初始化GuideGallery引导点，根据图片多少来确定。
     */
    private void initDot(int count) {
        // One dot per banner, the first drawn as selected to match the starting page 1; an empty
        // list adds no dots.
        mDots.clear();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
            if (i == 0)
                dot.setBackgroundResource(R.drawable.square_select_dot);
            else
                dot.setBackgroundResource(R.drawable.square_unselect_dot);
            mDots.add(dot);
        }
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(10, 10);
        dotParams.leftMargin = 5;
        dotParams.rightMargin = 5;
        // Old dots are removed first so refreshes don't pile up, and addView with dotParams
        // replaces the 10x10 params set earlier, adding 5 px margins on each side.
        mDotLayout.removeAllViews();
        for (int i = 0; i < mDots.size(); i++) {
            mDotLayout.addView(mDots.get(i), dotParams);
        }
    }

    /**
     * viewpager自动切换
     */
    private void changePosition() {
        // Advances the counter, wrapping to 1 once it equals the page count, then blocks the
        // background thread for five seconds, which sets the auto-advance interval; an interrupt
        // only cuts the wait short.
        if (mPosition == mAdvPics.size()) {
            mPosition = 1;
        } else {
            mPosition++;
        }
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            //pass
        }
    }

    /**
     * 切换view pager的View
     */
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(final int position) {
            //小点图片切换
            mPosition = position;
            // Maps each extra end page to the real page holding the same image: with 3 banners (5
            // pages), selecting 0 gives 3 and selecting 4 gives 1. The counter is set here so the
            // background thread continues from the page actually shown.
            if (position == 0) {
                mPosition = mAdvPics.size() - 2;
            }
            if (position == mAdvPics.size() - 1) {
                mPosition = 1;
            }
            changeDot(mPosition);
            //停在首尾辅助页时，无动画跳回对应的真实页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (position == 0) {
                        mBanner.setCurrentItem(mAdvPics.size() - 2, false);
                    }
                    if (position == mAdvPics.size() - 1) {
                        mBanner.setCurrentItem(1, false);
                    }
                }
            }, 300);
        }
    }

    /**
     * 小点图片切换
     */
    public void changeDot(int position) {
        // Page p lights dot p - 1, so real page 1 lights the first dot, while page 0 or an index
        // past the dots leaves every dot unselected.
        for (int i = 0; i < mDots.size(); i++) {
            if (position - 1 == i)
                mDots.get(i).setBackgroundResource(R.drawable.square_select_dot);
            else
                mDots.get(i).setBackgroundResource(R.drawable.square_unselect_dot);
        }
    }


    /*==========================子线程都handler切换=========================*/

    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Ends once the screen holding the banner finishes.
            while (!((Activity) mContext).isFinishing()) {
                if (isContinue) {
                    // Hands the counter to viewHandler as the message's what, so the page change
                    // runs on the handler's thread, then advances the counter and sleeps.
                    viewHandler.sendEmptyMessage(mPosition);
                    changePosition();
                }
            }
        }
    });

    /**
     * Created during construction, so its messages run on the looper of the thread that builds
     * this holder; each one scrolls with animation to page msg.what and updates the dots.
     */
    private Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBanner.setCurrentItem(msg.what, true);
            changeDot(msg.what);
            super.handleMessage(msg);
        }
    };
    /*======================================================================*/

    /**
     * 界面刷新
     *
     * @param bannerList bannerList
     */
    public void refreshViewPager(final List<BannerModel> bannerList) {
        Log.d(TAG, "refreshViewPager");
        // Dots are built before the pages, then images are loaded into the pages and click
        // listeners attached, and the auto-advance thread starts last, once the pages exist.
        initDot(bannerList.size());
        initViewPager(bannerList.size());
        for (int i = 0; i < bannerList.size(); i++) {
            // A banner whose banner_img is null leaves its page without an image.
            if (bannerList.get(i).banner_img != null) {
                setBannerToViewPager(bannerList.get(i).banner_img, i, bannerList);
            }
        }

        // Only real pages 1..size-2 get click handlers, and page i maps back to bannerList item i
        // - 1; only items of type "1" with a non-empty banner_url open ActiveActivity with that
        // url.
        for (int i = 1; i < mAdvPics.size() - 1; i++) {
            final int index = i;
            mAdvPics.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(bannerList.get(index - 1).type) && !TextUtils.isEmpty(bannerList.get(index - 1).banner_url)) {
                        Intent intent = new Intent(mContext, ActiveActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", bannerList.get(index - 1).banner_url);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        // This guard keeps later refreshes from starting the same thread again while it runs.
        if (!mThread.isAlive()) {
            mThread.start();
        }
    }

    /**
     * 设置图片
     *
     * @param bannerUrl bannerUrl
     * @param position  position of list
     */
    private void setBannerToViewPager(final String bannerUrl, final int position, List<BannerModel> bannerList) {


        // The first banner also fills the trailing extra page and the last banner fills the
        // leading one: with 3 banners, item 0 goes to pages 1 and 4, item 1 to page 2, and item 2
        // to pages 3 and 0. With a single banner only the first branch runs, so page 0 gets no
        // image.
        if (position == 0) {
            Picasso.with(mContext).load(bannerUrl).into(mAdvPics.get(mAdvPics.size() - 1));
            Picasso.with(mContext).load(bannerUrl).into(mAdvPics.get(1));

        } else if (position == bannerList.size() - 1) {
            Picasso.with(mContext).load(bannerUrl).into(mAdvPics.get(0));
            Picasso.with(mContext).load(bannerUrl).into(mAdvPics.get(mAdvPics.size() - 2));

        } else {
            Picasso.with(mContext).load(bannerUrl).into(mAdvPics.get(position + 1));
        }
    }
}
