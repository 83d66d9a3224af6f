// Stand-in for DanmakuFlameMaster's Danmakus (master.flame.danmaku.danmaku.model.android; the library is
// not served): the list of danmaku a parser yields.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    public List<BaseDanmaku> getItems() {
        return mItems;
    }
}
