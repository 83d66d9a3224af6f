/*
 * Holds an album, its music list and its own status, without extending BaseResponse. Its
 * AlbumModel is the one in this package.
 */
package com.selmeren.zerog.model.net;

import java.util.List;

/**
 * 专辑详情
 */

public class AlbumDetail {
    public int status;
    public AlbumModel discDetail;
    public List<MusicDetail> lstMusic;
}
