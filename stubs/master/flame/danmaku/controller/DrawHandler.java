// Stand-in for DanmakuFlameMaster's DrawHandler (master.flame.danmaku.controller; the library is not
// served): only its Callback, which DanmakuView calls on the main thread.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    private DrawHandler() {
    }

    public interface Callback {
        /** The view has taken the parser's danmaku and can start. */
        void prepared();

        /** Every frame while running, with the view's play time. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku enters the view. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last danmaku on the view has left it and none is waiting. */
        void drawingFinished();
    }
}
