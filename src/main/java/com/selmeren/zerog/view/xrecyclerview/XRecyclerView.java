/*
 * Wraps the caller's adapter so that position 0 is a pull-to-refresh header and the last position,
 * when present, is a load-more footer. onTouchEvent grows the header with a downward drag at the
 * list top. Releasing it at mRefreshHeight or beyond sets isRefreshing and calls onRefresh.
 * onScrollStateChanged calls onLoadMore when scrolling stops with the last row visible.
 * isRefreshing and isLoadingMore block repeat triggers until the caller calls refreshComplete or
 * loadMoreComplete. Header and footer are single view instances reused by every holder.
 */
package com.selmeren.zerog.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmeren.zerog.utils.DisplayUtil;

/**
 * 下拉刷新、上拉加载更多的 RecyclerView。
 * 设置的 adapter 被包在 WrapAdapter 里：位置 0 是刷新头（不下拉时高度为 0），
 * 末尾是加载更多的尾巴（addFooter/removeFooter 控制）。
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Header and footer view types: if the inner adapter returns either value, onCreateViewHolder
     * gives it the header or footer view.
     */
    private static final int TYPE_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    /**
     * Finger travel is divided by this factor: a 100 px drag changes the header height by 50 px.
     */
    private static final float DRAG_RATE = 2f;

    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    private final LinearLayout mHeaderView;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    private final LinearLayout mFooterView;
    private final TextView mFooterText;
    private final ProgressBar mFooterProgress;
    /**
     * 50 dp in pixels. It is the release threshold for refresh, the header height while
     * refreshing, and the footer's fixed height.
     */
    private final int mRefreshHeight;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    /**
     * -1 means no previous touch Y is known yet.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = DisplayUtil.dip2px(context, 50);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it takes no space until it is dragged.
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText = new TextView(context);
        mHeaderView.addView(mHeaderProgress);
        mHeaderView.addView(mHeaderText);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterText = new TextView(context);
        mFooterView.addView(mFooterProgress);
        mFooterView.addView(mFooterText);
        // Puts the footer in its idle state: spinner hidden and idle text set.
        loadMoreComplete();
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * mode 0: 不刷新不加载；1: 只下拉刷新；2: 下拉刷新和上拉加载
     */
    public void setMode(int mode) {
        // Any mode above 2 acts as 2, and any mode below 1 disables both features. For example,
        // mode 1 turns refresh on and load-more off.
        pullRefreshEnabled = mode >= 1;
        setLoadingMoreEnabled(mode >= 2);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // With no adapter set yet, only the flag is stored; setAdapter applies it later by
        // clearing hasFooter.
        if (!enabled && mWrapAdapter != null) {
            mWrapAdapter.removeFooter();
        } else if (enabled && mWrapAdapter != null) {
            mWrapAdapter.addFooter();
        }
    }

    /**
     * 只有一种指示器（系统小圆圈），样式参数不改变外观。
     */
    public void setRefreshProgressStyle(int type, int style) {
    }

    public void setLoadingMoreProgressStyle(int type, int style) {
    }

    public void refreshComplete() {
        isRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
        // isRefreshing is cleared first so setHeaderHeight rewrites the header text from the
        // refreshing label.
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText("上拉加载更多");
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        if (!loadingMoreEnabled) {
            // The field is set without any notify call because the wrapper is not attached yet.
            mWrapAdapter.hasFooter = false;
        }
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public WrapAdapter getAdapter() {
        return mWrapAdapter;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights clamp to 0. For example, a 20 px header dragged up 60 px (a delta of
        // -30) becomes 0, not -10.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
        // The text is left alone while refreshing, so the refreshing label survives the height
        // being set to mRefreshHeight.
        if (!isRefreshing) {
            mHeaderText.setText(lp.height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    private boolean isOnTop() {
        if (mHeaderView.getParent() != null) {
            return mHeaderView.getTop() >= getPaddingTop();
        }
        // StaggeredGridLayoutManager drops the zero-high header; the list is then at its top when its first row
        // starts at the top padding
        ViewHolder first = findViewHolderForAdapterPosition(1);
        return first != null && first.itemView.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A MOVE with no prior DOWN, such as after a reset, gets a zero delta instead of a jump
        // from a stale Y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (pullRefreshEnabled && !isRefreshing && isOnTop()) {
                    int height = mHeaderView.getLayoutParams().height;
                    // A closed header opens only on a downward drag; once it is open, upward moves
                    // shrink it. Returning false without calling super stops the list from
                    // scrolling while the header is being resized.
                    if (height > 0 || deltaY > 0) {
                        setHeaderHeight(height + (int) (deltaY / DRAG_RATE));
                        return false;
                    }
                }
                break;
            // UP, CANCEL and every other action, pointer actions included, end the drag and decide
            // whether a refresh starts.
            default:
                mLastY = -1;
                if (pullRefreshEnabled && !isRefreshing && mHeaderView.getLayoutParams().height > 0) {
                    // If mRefreshHeight is 100 px, a release at 120 starts a refresh and snaps the
                    // header to 100, while a release at 70 collapses it to 0.
                    if (mHeaderView.getLayoutParams().height >= mRefreshHeight) {
                        isRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        mHeaderProgress.setVisibility(View.VISIBLE);
                        mHeaderText.setText("正在刷新...");
                        if (mLoadingListener != null) {
                            mLoadingListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only when scrolling comes to rest, and never while either operation
        // runs or when the inner adapter is empty.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled
                || isLoadingMore || isRefreshing || mWrapAdapter == null
                || mWrapAdapter.adapter.getItemCount() == 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate one entry per span. The largest of these
            // positions counts as the last visible row.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = last[0];
            for (int p : last) {
                lastVisible = Math.max(lastVisible, p);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            // With any other layout manager, load-more never triggers.
            return;
        }
        // The last wrapper position is the footer, or the last item when there is no footer. For
        // example, with 10 items plus header and footer, the count is 12 and the check fires at
        // position 11.
        if (lastVisible >= mWrapAdapter.getItemCount() - 1) {
            isLoadingMore = true;
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterText.setText("正在加载...");
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * 包装 adapter：位置 0 为刷新头，内层条目从 1 开始，hasFooter 时末尾为加载尾巴。
     */
    public class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;
        /**
         * Whether the footer row is counted in getItemCount and typed as TYPE_FOOTER.
         */
        private boolean hasFooter = true;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // The observer shifts inner positions by one for the header. Moves fall back to a full
            // data change.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        public void addFooter() {
            if (!hasFooter && loadingMoreEnabled) {
                hasFooter = true;
                // After hasFooter is set, count minus one is the footer's new position. For
                // example, with 5 items the footer is inserted at 6.
                notifyItemInserted(getItemCount() - 1);
            }
        }

        public void removeFooter() {
            if (hasFooter) {
                hasFooter = false;
                // After hasFooter is cleared, getItemCount() equals the old footer's position. For
                // example, with 5 items the count drops to 6, and row 6 is removed.
                notifyItemRemoved(getItemCount());
            }
        }

        private boolean isSpecial(int position) {
            return position == 0 || (hasFooter && position == getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            // Inner items, plus one header, plus the footer when hasFooter is true.
            return adapter.getItemCount() + (hasFooter ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (hasFooter && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? mHeaderView : mFooterView;
                // A view can have only one parent, so the shared header or footer is detached
                // before a new holder takes it.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
                return new ViewHolder(view) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header and footer are not bound; every other position is passed to the inner
            // adapter shifted down by one.
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            // The full-row lookup is installed only if a GridLayoutManager is already set when the
            // adapter attaches.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isSpecial(position) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, the header and footer span all columns.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (holder.itemView == mHeaderView || holder.itemView == mFooterView)) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
