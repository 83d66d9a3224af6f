/*
 * Video entry that can nest a list of further VideoModel items and carries its own
 * LinearLayoutManager, a UI object, beside its string data.
 */
package com.selmeren.zerog.model;

import android.support.v7.widget.LinearLayoutManager;

import java.util.List;

public class VideoModel {
    public String video_id;
    public String series_id;
    public String series_name;
    public String chapter;
    public String name;
    public String introduction;
    public String publish_dat;
    public String front_cover_path;
    public List<VideoModel> lstPastVideo;
    public LinearLayoutManager linearLayoutManager;
}
