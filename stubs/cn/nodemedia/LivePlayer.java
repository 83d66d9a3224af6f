// Stand-in for NodeMedia's LivePlayer (cn.nodemedia; not served; its decoder is native code): a player
// device with no media decoding. It takes its view and the stream URL and reports to the delegate the
// events the live screens handle: playing (1001) and the video size (1104) on start, stopped (1004)
// on stop, a network error (1005) for a URL it cannot open.
package cn.nodemedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class LivePlayer {
    public static final int EVENT_CONNECTING = 1000;
    public static final int EVENT_PLAYING = 1001;
    public static final int EVENT_STOPPED = 1004;
    public static final int EVENT_NETWORK_ERROR = 1005;
    public static final int EVENT_VIDEO_SIZE = 1104;

    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;

    private static LivePlayerDelegate sDelegate;
    private static SurfaceView sView;
    private static String sUrl;
    private static int sBufferTime;
    private static int sMaxBufferTime;

    private LivePlayer() {
    }

    public static void init(Context context) {
        sUrl = null;
    }

    public static void setDelegate(LivePlayerDelegate delegate) {
        sDelegate = delegate;
    }

    public static void setUIVIew(SurfaceView view) {
        sView = view;
    }

    public static void setBufferTime(int ms) {
        sBufferTime = ms;
    }

    public static void setMaxBufferTime(int ms) {
        sMaxBufferTime = ms;
    }

    /** Opens the stream; rtmp, http(s) and rtsp URLs "play". Returns 0. */
    public static int startPlay(String url) {
        sUrl = url;
        boolean ok = url != null && url.matches("(?i)(rtmp|rtsp|https?)://[^/\\s]+.*");
        event(EVENT_CONNECTING, "连接中 " + url);
        if (!ok) {
            event(EVENT_NETWORK_ERROR, "无法打开 " + url);
            return 0;
        }
        event(EVENT_PLAYING, "开始播放");
        event(EVENT_VIDEO_SIZE, WIDTH + "x" + HEIGHT);
        return 0;
    }

    public static int stopPlay() {
        if (sUrl != null) {
            sUrl = null;
            event(EVENT_STOPPED, "停止播放");
        }
        return 0;
    }

    private static void event(final int event, final String msg) {
        final LivePlayerDelegate delegate = sDelegate;
        if (delegate == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.onEventCallback(event, msg);
            }
        });
    }
}
