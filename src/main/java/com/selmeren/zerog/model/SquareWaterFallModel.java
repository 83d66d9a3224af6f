/*
 * Waterfall entry of strings with int image size and source fields and a mainBitmap kept in memory
 * beside them.
 */
package com.selmeren.zerog.model;

import android.graphics.Bitmap;

public class SquareWaterFallModel {
    public String title;
    public String id;
    public String introduction;
    public String introduction_photo;
    public String publish_source;
    public String publish_dat;
    public int main_image_src;
    public int minor_image_src;
    public int titleBg;
    public int imageHeight;
    public int imageWidth;
    public Bitmap mainBitmap;
    public String type;
}
