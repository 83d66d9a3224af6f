/*
 * Status plus a list of MusicOutLineModel, a type from the model package.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.MusicOutLineModel;

import java.util.List;

public class MusicListResponse extends BaseResponse {
    public List<MusicOutLineModel> lstMusic;
}
