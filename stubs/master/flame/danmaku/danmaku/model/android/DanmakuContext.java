// Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android; the
// library is not served): the settings a DanmakuView draws with, and the factory of danmaku items.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {

    /** Makes the danmaku items; null for a type the view cannot show. */
    public static class DanmakuFactory {
        public BaseDanmaku createDanmaku(int type) {
            return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
        }
    }

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private float mShadowRadius;
    private boolean mDuplicateMerging;
    private float mScrollSpeedFactor = 1f;
    private float mScaleTextSize = 1f;
    private BaseCacheStuffer mCacheStuffer;
    private final Map<Integer, Integer> mMaxLines = new HashMap<>();
    private final Map<Integer, Boolean> mPreventOverlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** style 0: plain text; any other style: a glow of the text shadow colour, values[0] in radius. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mShadowRadius = style == 0 || values == null || values.length == 0 ? 0f : values[0];
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        mDuplicateMerging = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = stuffer;
        if (stuffer != null) {
            stuffer.setProxy(proxy);
        }
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        mMaxLines.clear();
        if (maxLines != null) {
            mMaxLines.putAll(maxLines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevent) {
        mPreventOverlapping.clear();
        if (prevent != null) {
            mPreventOverlapping.putAll(prevent);
        }
        return this;
    }

    public float getShadowRadius() {
        return mShadowRadius;
    }

    public boolean isDuplicateMergingEnabled() {
        return mDuplicateMerging;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    /** The stuffer set, or a SpannedCacheStuffer. */
    public BaseCacheStuffer getCacheStuffer() {
        if (mCacheStuffer == null) {
            mCacheStuffer = new SpannedCacheStuffer();
        }
        return mCacheStuffer;
    }

    /** The most rows of this type at once; 0 = as many as fit. */
    public int getMaximumLines(int type) {
        Integer n = mMaxLines.get(type);
        return n == null ? 0 : n;
    }

    public boolean isOverlappingPrevented(int type) {
        Boolean b = mPreventOverlapping.get(type);
        return b != null && b;
    }
}
