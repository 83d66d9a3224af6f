/*
 * Status plus two VideoModel lists, lstPastVideo and lstVideo, which share one element type.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.VideoModel;

import java.util.List;

/**
 * 获取视频直播列表
 */

public class VideoListResponse extends BaseResponse {
    public List<VideoModel> lstPastVideo;
    public List<VideoModel> lstVideo;
}
