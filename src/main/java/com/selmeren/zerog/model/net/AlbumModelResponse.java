/*
 * Same five string fields as AlbumModel, plus the status from BaseResponse, through which it is
 * also Serializable.
 */
package com.selmeren.zerog.model.net;

/**
 * 专辑
 */

public class AlbumModelResponse extends BaseResponse {
    public String disc_id;
    public String name;
    public String front_cover_photo;
    public String publish_dat;
    public String introduction;
}
