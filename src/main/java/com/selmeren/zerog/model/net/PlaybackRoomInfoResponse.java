/*
 * Status, a play URL, a praise flag and three lists of artists, comments and gifts.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.ArtistsModel;
import com.selmeren.zerog.model.CommentModel;
import com.selmeren.zerog.model.GiftModel;

import java.util.List;

/**
 * 回放直播间信息
 */
public class PlaybackRoomInfoResponse extends BaseResponse {
    public String playUrl;
    /**
     * A string rather than a boolean, so checks on it compare text.
     */
    public String isPraised;
    public List<ArtistsModel> artistInfoList;
    public List<CommentModel> commentTable;
    public List<GiftModel> giftList;
}
