/*
 * Carries a status and a list of albums of the model-package AlbumModel type.
 */
package com.selmeren.zerog.model.net;

import java.util.List;

/**
 * 获取专辑列表
 */

public class AlbumListResponse extends BaseResponse {
    public List<com.selmeren.zerog.model.AlbumModel> lstDisc;
}
