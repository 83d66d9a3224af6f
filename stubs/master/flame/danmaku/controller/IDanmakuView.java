// Stand-in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku.controller; the library is not
// served): the danmaku view's controls the app's DanmuControl uses.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void enableDanmakuDrawingCache(boolean enable);

    boolean isPrepared();

    boolean isPaused();

    void start();

    void pause();

    void resume();

    void show();

    void hide();

    void release();

    /** Play time in ms since start(), not counting pauses. */
    long getCurrentTime();

    /** Adds a danmaku shown from its time on; any thread. */
    void addDanmaku(BaseDanmaku danmaku);
}
