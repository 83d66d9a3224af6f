/*
 * Bulletin entry mixing string fields with an Android Uri, int image sizes and values, and an
 * isLoad flag that defaults to false.
 */
package com.selmeren.zerog.model;

import android.net.Uri;

public class BulletinModel {
    public String id;
    public String title;
    public String introduction;
    public String introduction_photo;
    public String publish_source;
    public String publish_dat;
    public String type;
    public int minor_image_src;
    public int titleBg;
    public Uri uri;
    public int imageWidth;
    public int imageHeight;
    public boolean isLoad;
}
