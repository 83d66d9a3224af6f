// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget; the library is not
// served): a View that takes danmaku items and draws each one's text scrolling from the right edge
// to the left over a few seconds, from its time on, in rows; with the DrawHandler.Callback events.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    /** Time (ms) a danmaku takes to cross the view at scroll speed factor 1. */
    private static final long CROSS_TIME = 3800;
    private static final long FRAME_TIME = 16;

    /** A danmaku with its row and the play time it entered (row -1: waiting). */
    private static final class Item {
        final BaseDanmaku d;
        int row = -1;
        long start;
        boolean measured;

        Item(BaseDanmaku d) {
            this.d = d;
        }
    }

    /**
     * Frames and play time are driven from the main looper in this stub, whereas the library's
     * DanmakuView runs its DrawHandler on a HandlerThread of its own.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final List<Item> mItems = new ArrayList<>();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private volatile boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mBase;
    private long mPausedAt;
    private boolean mVisible = true;
    private boolean mHadItems;
    private boolean mFrameScheduled;
    private boolean mDrawingCache;
    private float mRowHeight;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            frame();
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context == null ? DanmakuContext.create() : context;
        if (parser != null) {
            for (BaseDanmaku d : parser.getDanmakus().getItems()) {
                addDanmaku(d);
            }
        }
        mPrepared = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null && mPrepared) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // The flag is only stored and never read, so this stub lays out and draws each danmaku
        // directly, while the library, with the cache on, renders danmaku into cached bitmaps.
        mDrawingCache = enable;
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public synchronized boolean isPaused() {
        return mPaused;
    }

    @Override
    public void start() {
        synchronized (this) {
            mBase = SystemClock.uptimeMillis();
            mStarted = true;
            mPaused = false;
        }
        scheduleFrame(0);
    }

    @Override
    public void pause() {
        synchronized (this) {
            if (!mStarted || mPaused) {
                return;
            }
            mPaused = true;
            mPausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        synchronized (this) {
            if (!mPaused) {
                return;
            }
            mBase += SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
        }
        scheduleFrame(0);
    }

    @Override
    public void show() {
        mVisible = true;
        postInvalidate();
    }

    @Override
    public void hide() {
        mVisible = false;
        postInvalidate();
    }

    @Override
    public void release() {
        List<Item> dropped;
        synchronized (this) {
            mPrepared = false;
            mStarted = false;
            mPaused = false;
            dropped = new ArrayList<>(mItems);
            mItems.clear();
            mHadItems = false;
        }
        mHandler.removeCallbacks(mFrame);
        if (mContext != null) {
            for (Item it : dropped) {
                mContext.getCacheStuffer().releaseResource(it.d);
            }
        }
        postInvalidate();
    }

    @Override
    public synchronized long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mBase;
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (this) {
            if (mContext != null && mContext.isDuplicateMergingEnabled()) {
                String text = String.valueOf(danmaku.text);
                for (Item it : mItems) {
                    if (text.equals(String.valueOf(it.d.text))) {
                        return;
                    }
                }
            }
            mItems.add(new Item(danmaku));
            mHadItems = true;
        }
        scheduleFrame(0);
    }

    private void scheduleFrame(long delay) {
        synchronized (this) {
            if (mFrameScheduled) {
                return;
            }
            mFrameScheduled = true;
        }
        mHandler.postDelayed(mFrame, delay);
    }

    private long crossTime() {
        float f = mContext == null ? 1f : mContext.getScrollSpeedFactor();
        return (long) (CROSS_TIME / (f > 0 ? f : 1f));
    }

    private void setUpPaint(BaseDanmaku d) {
        float scale = mContext == null ? 1f : mContext.getScaleTextSize();
        mPaint.setTextSize(d.textSize * scale);
        mPaint.setColor(d.textColor);
        float radius = mContext == null ? 0f : mContext.getShadowRadius();
        if (radius > 0) {
            mPaint.setShadowLayer(radius, 0, 0, d.textShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
    }

    /** One frame on the main thread: starts due danmaku in a free row, drops those that have crossed. */
    private void frame() {
        boolean finished = false;
        long next = -1;
        List<Item> shown = new ArrayList<>();
        List<Item> gone = new ArrayList<>();
        long now;
        synchronized (this) {
            mFrameScheduled = false;
            if (!mStarted || mPaused || mContext == null) {
                return;
            }
            now = getCurrentTime();
            int width = getWidth();
            long cross = crossTime();
            BaseCacheStuffer stuffer = mContext.getCacheStuffer();
            for (Iterator<Item> i = mItems.iterator(); i.hasNext(); ) {
                Item it = i.next();
                if (it.row >= 0 && now - it.start >= cross) {
                    i.remove();
                    gone.add(it);
                } else if (it.row < 0 && it.d.time <= now && width > 0) {
                    if (!it.measured) {
                        stuffer.prepareDrawing(it.d);
                        setUpPaint(it.d);
                        stuffer.measure(it.d, mPaint);
                        it.measured = true;
                        mRowHeight = Math.max(mRowHeight, it.d.paintHeight);
                    }
                    it.row = freeRow(it, now, width, cross);
                    if (it.row >= 0) {
                        it.start = now;
                        shown.add(it);
                    }
                }
            }
            for (Item it : mItems) {
                long due = it.row >= 0 || (it.d.time <= now && width > 0) ? FRAME_TIME
                        : it.d.time > now ? it.d.time - now : -1;
                if (due >= 0 && (next < 0 || due < next)) {
                    next = due;
                }
            }
            if (mItems.isEmpty() && mHadItems) {
                mHadItems = false;
                finished = true;
            }
        }
        for (Item it : gone) {
            mContext.getCacheStuffer().releaseResource(it.d);
        }
        if (mCallback != null) {
            mTimer.currMillisecond = now;
            mCallback.updateTimer(mTimer);
            for (Item it : shown) {
                mCallback.danmakuShown(it.d);
            }
        }
        invalidate();
        if (finished && mCallback != null) {
            mCallback.drawingFinished();
        }
        if (next >= 0) {
            scheduleFrame(next);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scheduleFrame(0);
    }

    /** A row whose last danmaku has fully entered the view; -1 if none and overlapping is prevented. */
    private int freeRow(Item item, long now, int width, long cross) {
        int type = item.d.getType();
        int rows = mRowHeight > 0 ? Math.max(1, (int) (getHeight() / mRowHeight)) : 1;
        int max = mContext.getMaximumLines(type);
        if (max > 0) {
            rows = Math.min(rows, max);
        }
        long[] lastStart = new long[rows];
        float[] lastWidth = new float[rows];
        boolean[] used = new boolean[rows];
        for (Item it : mItems) {
            if (it != item && it.row >= 0 && it.row < rows && (!used[it.row] || it.start >= lastStart[it.row])) {
                used[it.row] = true;
                lastStart[it.row] = it.start;
                lastWidth[it.row] = it.d.paintWidth;
            }
        }
        int oldest = 0;
        for (int r = 0; r < rows; r++) {
            if (!used[r]) {
                return r;
            }
            float moved = (width + lastWidth[r]) * (now - lastStart[r]) / (float) cross;
            if (moved >= lastWidth[r] + item.d.padding) {
                return r;
            }
            if (lastStart[r] < lastStart[oldest]) {
                oldest = r;
            }
        }
        return mContext.isOverlappingPrevented(type) ? -1 : oldest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mVisible || mContext == null) {
            return;
        }
        List<Item> items;
        long now;
        synchronized (this) {
            items = new ArrayList<>(mItems);
            now = getCurrentTime();
        }
        int width = getWidth();
        long cross = crossTime();
        BaseCacheStuffer stuffer = mContext.getCacheStuffer();
        for (Item it : items) {
            if (it.row < 0) {
                continue;
            }
            // Every shown item scrolls right to left here, whatever its getType(); the library
            // also has fixed top and bottom types that it draws in place.
            float x = width - (width + it.d.paintWidth) * (now - it.start) / (float) cross;
            stuffer.drawDanmaku(it.d, canvas, x, it.row * mRowHeight);
        }
    }
}
