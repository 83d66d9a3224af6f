/*
 * Banner record whose four fields, type included, are strings.
 */
package com.selmeren.zerog.model;

public class BannerModel {
    public String banner_no;
    public String type;
    public String banner_img;
    public String banner_url;
}
