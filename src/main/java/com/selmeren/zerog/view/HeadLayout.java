/*
 * Pages a list of artists as a ViewPager of grids, pageSize cells per page (7 by default), and
 * tracks one selected artist by page and cell index. setHeadModel rebuilds every page and restores
 * the earlier selection by artistId. setItemOnClick then binds tap handlers that move the
 * selection and refresh the affected pages. The selection is held both as selectPage/selectNum and
 * as selectFlag on the models, and the two must stay in step. Swipes longer than 50 px become
 * one-page jumps through snapToScreen instead of the pager's own drag handling.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.selmeren.zerog.adapter.ArtistAdapter;
import com.selmeren.zerog.adapter.HeadAdapter;
import com.selmeren.zerog.model.ArtistsModel;

import java.util.ArrayList;
import java.util.List;

public class HeadLayout extends ViewPager {
    private static final String TAG = "HeadLayout";
    /**
     * Least horizontal distance in pixels between down and up for a swipe to change page; shorter
     * moves are left to the pager.
     */
    private static final int MOVE_LIMITATION = 50;
    private Scroller mScroller;
    private int mCurScreen;
    /**
     * X of the last ACTION_DOWN, recorded by either onInterceptTouchEvent or onTouchEvent; the
     * swipe distance on ACTION_UP is measured from it.
     */
    private float mLastMotionX;

    /**
     * Set only by a tap; setHeadModel uses its artistId to find the same artist in new data.
     */
    private ArtistsModel selectItem;
    /**
     * selectNum is the cell within the page and selectPage the page, so the flat index is
     * selectPage * pageSize + selectNum.
     */
    private int selectNum = 0;
    private int selectPage = 0;
    private int pageNum = 0;
    private List<ArtistHeadGrid> viewList = new ArrayList<>();
    private List<HeadAdapter> adapterList = new ArrayList<>();

    private List<ArtistsModel> mData;
    private ArtistAdapter mAdapter;
    private Context mContext;

    /**
     * Must be set before setHeadModel. Page splitting, the column count and every index
     * calculation read it, so a later change breaks the mapping from cell to item.
     */
    private int pageSize = 7;

    /**
     * Page shown after setHeadModel; 0 keeps the pager on its first page.
     */
    private int showPage = 0;

    public HeadLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        mScroller = new Scroller(context);
        mCurScreen = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        boolean flag = true;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // 向左滑动最大范围限制
                // 向左滑动最小范围限制---当前位置值小于最后一页位置值
                Log.d("HeadLayout", "Item = " + getCurrentItem() + " count = " + getChildCount());
                Log.d("HeadLayout", "MoveDistance = " + (x - mLastMotionX));
                // x - mLastMotionX below -50 is a leftward swipe and moves to the next page, or
                // stays on the last one. Above 50 it moves back a page, or stays on page 0. Either
                // way the event is consumed so ViewPager does not page as well.
                if((x - mLastMotionX) < 0 && (Math.abs(x - mLastMotionX) > MOVE_LIMITATION)) {
                    // viewList.size() is the page count, so equality with the current item + 1
                    // means this is the last page.
                    if(viewList.size() == (getCurrentItem() + 1)) {
                        snapToScreen(getCurrentItem());
                    } else {
                        snapToScreen(getCurrentItem() + 1);
                    }
                    return true;
                } else if((x - mLastMotionX) > 0 &&  (Math.abs(x - mLastMotionX) > MOVE_LIMITATION)) {
                    if(getCurrentItem() == 0) {
                        snapToScreen(0);
                    } else {
                        snapToScreen(getCurrentItem() - 1);
                    }
                    return true;
                }
                break;
        }
        // Moves of 50 px or less, and all down and move events, get ViewPager's own handling.
        flag = super.onTouchEvent(event);
        return flag;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the Scroller started by snapToScreen and redraws until computeScrollOffset
        // reports the scroll finished.
        if(mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(),mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Rounds the current scroll to the nearest page: width 1080 and scrollX 1700 give (1700 + 540)
     * / 1080 = 2. The width must not be 0, or the integer division throws ArithmeticException.
     */
    public void snapToDestination() {
        final int screenWidth = getWidth();
        final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        Log.d(TAG, "[HeadLayout->]snapToDestination screenWidth = " + screenWidth + " destScreen = " + destScreen);
        snapToScreen(destScreen);
    }

    public void snapToScreen(int whichScreen) {
        Log.d(TAG, "snapToScreen:whichScreen = " + whichScreen);
        Log.d(TAG, "snapToScreen:getScrollX = " + getScrollX());
        Log.d(TAG, "snapToScreen:whichScreen * getWidth() = " + whichScreen * getWidth());
        // Does nothing when the view is already at that page's offset, so setCurrentItem is
        // skipped as well.
        if(getScrollX() != (whichScreen * getWidth())) {
            final int delta = whichScreen * getWidth() - getScrollX();
            Log.d(TAG, "[HeadLayout->]snapToScreen-whichScreen = " + whichScreen + " delta = " + delta + " scrollX = " + getScrollX());
            // The duration is 2 ms per pixel: width 1000, moving from scrollX 0 to page 1, gives
            // delta 1000 and 2000 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0 ,Math.abs(delta) * 2);
            mCurScreen = whichScreen;
            // Updates the pager's current item without a smooth scroll of its own.
            setCurrentItem(whichScreen, false);
            invalidate();
        }
    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG, "[HeadLayout->]onInterceptTouchEvent");
        int action = ev.getAction();
        float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onInterceptTouchEvent---ACTION_DOWN ");
                // The parent sees ACTION_DOWN here before any child grid does. If a grid then
                // takes the gesture, onTouchEvent never gets the down, so the start point is also
                // recorded here.
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onInterceptTouchEvent---ACTION_MOVE ");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onInterceptTouchEvent---ACTION_UP ");
                break;
        }

        // Interception is left to ViewPager; this override only records the down position.
        return super.onInterceptTouchEvent(ev);

    }

    /**
     * Null or empty data is ignored and the current pages stay. Otherwise every page, grid and
     * adapter is rebuilt, which drops the handlers set by setItemOnClick, so they must be set
     * again.
     */
    public void setHeadModel(List<ArtistsModel> data) {
        if(data != null && data.size() > 0) {
            this.mData = data;
            removeAllViews();
            viewList.clear();
            adapterList.clear();

            //分页
            if (mData.size() % pageSize == 0) {
                pageNum = mData.size() / pageSize;
            } else {
                // Ceiling division: 15 items at 7 per page gives 15 / 7 + 1 = 3 pages, while 14
                // items give 2.
                pageNum = (mData.size() / pageSize) + 1;
            }

            for (int i = 0; i < pageNum; i++) {
                //初始化GridView
                ArtistHeadGrid itemGrid = new ArtistHeadGrid(mContext) {
                    @Override
                    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // A very large AT_MOST height lets each grid measure all its rows at full
                        // height instead of scrolling inside; the shift keeps the size within the
                        // bits a MeasureSpec keeps for size.
                        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                        super.onMeasure(widthMeasureSpec, expandSpec);
                    }
                };
                itemGrid.setLayoutParams(new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The column count equals the page size, so each page is laid out as a single row.
                itemGrid.setNumColumns(pageSize);
                HeadAdapter adapter = null;
                // The last page may be short: with 15 items and i = 2, 7 * 2 + 7 = 21 exceeds 15,
                // so that page gets subList(14, 15).
                if ((pageSize * i + pageSize) > mData.size()) {
                    adapter = new HeadAdapter(mContext, mData.subList((pageSize * i), mData.size()));
                } else {
                    adapter = new HeadAdapter(mContext, mData.subList((pageSize * i), (pageSize * i + pageSize)));
                }
                itemGrid.setAdapter(adapter);
                adapterList.add(adapter);
                // The page index equals the position in viewList and adapterList, which the click
                // handlers rely on.
                itemGrid.setPageNum(i);
                viewList.add(itemGrid);
            }
            setAdapter(new ArtistAdapter(viewList));

            boolean isFind = false;
            // If several items share the artistId, the last match sets the page and cell. No
            // item's artistId may be null, or equals throws.
            if (selectItem != null && data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).artistId.equals(selectItem.artistId)) {
                        // Flags are set after the adapters are built, on the same model objects
                        // the subList views hold.
                        data.get(i).selectFlag = 1;
                        selectPage = i / pageSize;
                        selectNum = i % pageSize;
                        isFind = true;
                    }
                }
            }

            // When no earlier selection matches, the first item becomes the selection.
            if (isFind == false) {
                selectPage = 0;
                selectNum = 0;
                if (mData.size() > 0) {
                    mData.get(0).selectFlag = 1;
                }
            }


            // The one-argument setCurrentItem scrolls the pager smoothly to showPage.
            if (showPage != 0) {
                setCurrentItem(showPage);
            }
        }
    }

    public void setShowPage(int showPage) {
        this.showPage = showPage;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * Call this after setHeadModel. Only grids that exist now get handlers, and with no pages
     * nothing is bound.
     */
    public void setItemOnClick(final CallBack callback) {
        //列表不为空时才设置监听
        if (viewList.size() > 0 && adapterList.size() > 0) {
            for (int num = 0; num < viewList.size(); num++) {
                //每个GridView都要设置监听事件
                final int finalNum = num;
                viewList.get(finalNum).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The selection moves only when the tapped cell differs: the new flag is
                        // set, the old one cleared, then the old page and the new page are
                        // refreshed. Page 1, cell 2 at 7 per page is item 9.
                        if (viewList.get(finalNum).getPageNum() != HeadLayout.this.selectPage || i != HeadLayout.this.selectNum) {
                            mData.get((pageSize * viewList.get(finalNum).getPageNum()) + i).selectFlag = 1;
                            selectItem = mData.get((pageSize * viewList.get(finalNum).getPageNum()) + i);
                            mData.get((pageSize * HeadLayout.this.selectPage) + HeadLayout.this.selectNum).selectFlag = 0;
                            adapterList.get(HeadLayout.this.selectPage).notifyDataSetChanged();
                            HeadLayout.this.selectNum = i;
                            HeadLayout.this.selectPage = viewList.get(finalNum).getPageNum();
                            adapterList.get(finalNum).notifyDataSetChanged();
                        }
                        // Runs on every tap, including a tap on the cell that is already selected.
                        callback.success();

                    }
                });
            }

        }
    }

    public void updateView() {
    }


    public interface CallBack {
        void success();
    }


    public int getSelectNum() {
        return selectNum;
    }
    /**
     * With no data, returns a new "全体" placeholder with artistId "0". Otherwise the index uses
     * pageSize per page, e.g. page 1, item 2 gives 9 at 7 per page.
     */
    public ArtistsModel getSelectItem() {
        ArtistsModel model;
        if (mData == null) {
            model = new ArtistsModel();
            model.nameCn = "全体";
            model.artistId = "0";
            model.selectFlag = 1;
        } else {
            int num = selectPage * pageSize + selectNum;
            model = mData.get((num));
        }
        return model;
    }

    public int getSelectPage() {
        return selectPage;
    }



}
