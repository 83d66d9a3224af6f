/*
 * Gallery item with string fields plus a Bitmap and int imagewidth and imageheight kept beside it.
 */
package com.selmeren.zerog.model;

import android.graphics.Bitmap;

public class GalleryModel {
    public String publish_dat;
    public String photo_group_id;
    public String title;
    public String quantity;
    public String introduction;
    public String publish_source;
    public String photo_url;
    public Bitmap bitmap;
    public int imagewidth;
    public int imageheight;
}
