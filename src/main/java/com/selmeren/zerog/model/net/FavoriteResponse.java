/*
 * Status plus a list of AttentionActorModel. lstInfor, despite its prefix, is one String rather
 * than a list.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.AttentionActorModel;

import java.util.List;

/**
 * 关注的艺人列表
 */

public class FavoriteResponse extends BaseResponse {
    public String lstInfor;
    public List<AttentionActorModel> lstArtist;
}
