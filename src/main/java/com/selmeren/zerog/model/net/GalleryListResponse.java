/*
 * Status plus one list of GalleryModel entries, null when never assigned.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.GalleryModel;

import java.util.List;

public class GalleryListResponse extends BaseResponse {
    public List<GalleryModel> lstPhotos;
}
