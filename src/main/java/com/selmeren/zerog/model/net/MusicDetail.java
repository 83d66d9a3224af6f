/*
 * Serializable track record: seven string fields, a long time and two int states. downloadState
 * and playState are zero on a freshly made object.
 */
package com.selmeren.zerog.model.net;

import java.io.Serializable;

/**
 * 音乐详情
 */

public class MusicDetail implements Serializable {
    public String music_id;
    public String disc_id;
    public String name;
    public String url;
    public String publish_dat;
    public String introduction;
    public String front_cover_path;
    public long time;
    public int downloadState;
    public int playState;
}
