/*
 * Same shape as AlbumDetail, but it gets status from BaseResponse and uses the AlbumModel from the
 * parent model package, not the one here.
 */
package com.selmeren.zerog.model.net;

import java.util.List;

/**
 * 专辑详情
 */

public class AlbumDetailResponse extends BaseResponse {
    public com.selmeren.zerog.model.AlbumModel discDetail;
    public List<MusicDetail> lstMusic;
}
