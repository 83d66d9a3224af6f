/*
 * Square entry of strings plus int main_image_src, minor_image_src and titleBg values.
 */
package com.selmeren.zerog.model;

public class SquareModel {
    public String id;
    public String title;
    public String introduction;
    public String introduction_photo;
    public String publish_source;
    public String publish_dat;
    public String type;
    public int main_image_src;
    public int minor_image_src;
    public int titleBg;
}
