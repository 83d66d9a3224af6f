/*
 * Status plus a comment list. PlaybackRoomInfoResponse has a field with the same name and type.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.CommentModel;

import java.util.List;

/**
 * 回放直播 评论列表
 */

public class PlaybackCommentResponse extends BaseResponse {
    public List<CommentModel> commentTable;
}
