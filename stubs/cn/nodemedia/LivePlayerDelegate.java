// Stand-in for NodeMedia's LivePlayerDelegate (cn.nodemedia; not served): receives the player's events.
package cn.nodemedia;

public interface LivePlayerDelegate {
    /** event: LivePlayer.EVENT_*; msg: its text (for EVENT_VIDEO_SIZE "WIDTHxHEIGHT"). */
    void onEventCallback(int event, String msg);
}
