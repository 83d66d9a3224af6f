// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model; the library is not
// served): one danmaku: its text, look, and the play time it appears at.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public byte priority;
    public boolean isLive;
    /** Play time (ms) at which it appears. */
    public long time;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    /** Size on screen, set by the cache stuffer's measure. */
    public float paintWidth;
    public float paintHeight;

    private final int mType;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
