/*
 * Same fields as MusicDetail except disc_id, plus BaseResponse's status. The two types are
 * unrelated, so one cannot be cast to the other.
 */
package com.selmeren.zerog.model.net;

/**
 * 音乐详情
 */

public class MusicDetailResponse extends BaseResponse {
    public String music_id;
    public String name;
    public String url;
    public String publish_dat;
    public String introduction;
    public String front_cover_path;
    public long time;
    public int downloadState;
    public int playState;
}
