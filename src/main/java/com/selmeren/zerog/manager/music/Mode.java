/*
 * Int play-mode codes that MusicManager.onCompletion switches on; 0, NONE, is the default.
 */
package com.selmeren.zerog.manager.music;

public class Mode {
    public static final int NONE = 0;
    public static final int TURN = 1;
    public static final int RANDOM = 2;
    public static final int REPEAT = 3;
    public static final int REPEAT_ALL = 4;
}
