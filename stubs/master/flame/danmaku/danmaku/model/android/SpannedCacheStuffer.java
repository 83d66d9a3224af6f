// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (master.flame.danmaku.danmaku.model.android; the
// library is not served): lays a danmaku's text out with its spans (e.g. the avatar image span) and
// draws it.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Map;
import java.util.WeakHashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {
    private final Map<BaseDanmaku, StaticLayout> mLayouts = new WeakHashMap<>();

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        TextPaint own = new TextPaint(paint);
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, own));
        StaticLayout layout = new StaticLayout(text, own, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, false);
        mLayouts.put(danmaku, layout);
        danmaku.paintWidth = layout.getWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        StaticLayout layout = mLayouts.get(danmaku);
        if (layout == null) {
            return;
        }
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        // Only the text layout is drawn; the library's stuffer also draws the danmaku's stroke,
        // underline and border, and this stub's BaseDanmaku has no fields for them.
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        mLayouts.remove(danmaku);
        super.releaseResource(danmaku);
    }
}
